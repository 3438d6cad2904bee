package com.elterix.android.orders.posDesignFlow.manageOrders;

import androidx.lifecycle.k0_2;
import androidx.paging.DataSource$Factory;
import androidx.paging.o_2;

public class ManageOrdersDataFactory extends DataSource$Factory {
    private OrdersDataSource ordersDataSource;
    private k0_2 ordersDataSourceLiveData;
    private ManageOrdersPage ordersType;
    private String searchText;

    public ManageOrdersDataFactory(ManageOrdersPage manageOrdersPage) {
        this.ordersType = manageOrdersPage;
        this.ordersDataSourceLiveData = new k0_2();
    }

    /**
     * Each call builds a fresh OrdersDataSource from the current search text and page type. It
     * then publishes that source so observers reach the newest one.
     */
    @Override // androidx.paging.DataSource$Factory
    public o_2 create() {
        OrdersDataSource ordersDataSource = new OrdersDataSource();
        this.ordersDataSource = ordersDataSource;
        ordersDataSource.setSearchText(this.searchText);
        this.ordersDataSource.setOrderType(this.ordersType);
        this.ordersDataSourceLiveData.i(this.ordersDataSource);
        return this.ordersDataSource;
    }

    public k0_2 getOrdersDataSourceLiveData() {
        return this.ordersDataSourceLiveData;
    }

    /**
     * Takes effect only on the next create(). An existing data source keeps the old text.
     */
    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
