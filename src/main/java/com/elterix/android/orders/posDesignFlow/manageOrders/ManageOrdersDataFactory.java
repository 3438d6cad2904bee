/*
 * Gives the paging library a new OrdersDataSource on each create call, set up with the current
 * search text and the fixed page type. Each new source is also published through LiveData so
 * observers can reach the one in use.
 */
package com.elterix.android.orders.posDesignFlow.manageOrders;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import com.elterix.android.bookerobject.Order;

public class ManageOrdersDataFactory extends DataSource.Factory<Long, Order> {
    private OrdersDataSource ordersDataSource;
    private MutableLiveData<OrdersDataSource> ordersDataSourceLiveData;
    private ManageOrdersPage ordersType;
    private String searchText;

    public ManageOrdersDataFactory(ManageOrdersPage manageOrdersPage) {
        this.ordersType = manageOrdersPage;
        this.ordersDataSourceLiveData = new MutableLiveData<>();
    }

    @Override // androidx.paging.DataSource.Factory
    public DataSource<Long, Order> create() {
        // The new source replaces the stored one, so the field always refers to the most recently
        // created source.
        OrdersDataSource ordersDataSource = new OrdersDataSource();
        this.ordersDataSource = ordersDataSource;
        ordersDataSource.setSearchText(this.searchText);
        this.ordersDataSource.setOrderType(this.ordersType);
        // postValue delivers on the main thread later, so observers may only see this source after
        // create has already returned it.
        this.ordersDataSourceLiveData.postValue(this.ordersDataSource);
        return (DataSource) this.ordersDataSource;
    }

    public MutableLiveData<OrdersDataSource> getOrdersDataSourceLiveData() {
        return this.ordersDataSourceLiveData;
    }

    /**
     * The value is read only inside create, so a change affects the next source built, not the
     * current one.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
