package com.elterix.android.orders;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Issue 9, job 6: the tips of a closed order, from the closed order's tips button. */
public class ClosedOrderTipsTest extends PaymentSteps {

    /** A closed order's tip is shared out again among the employees who served it. */
    @Test
    public void tipIsDistributedAmongTheEmployees() {
        signIn();
        openOrder("R-8071");
        idleUntil(() -> isShown("closedOrderV2Tips"), 20000);
        click(id("closedOrderV2Tips"));
        idleUntil(() -> isShown("manage_tips_rows") && ((ViewGroup) activity.findViewById(id("manage_tips_rows"))).getChildCount() == 2, 20000);
        tipFor("Maya Lin", "25.00");
        tipFor("Priya Shah", "15.00");
        click(id("manage_tips_continue"));

        idleUntil(() -> tipsOf(8071).equals(Map.of(2001L, 25.0, 2002L, 15.0)), 20000);
    }

    private void tipFor(String employee, String amount) {
        ViewGroup rows = activity.findViewById(id("manage_tips_rows"));
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (employee.contentEquals(((TextView) row.findViewById(id("manage_tip_employee"))).getText())) {
                ((EditText) row.findViewById(id("manage_tip_amount"))).setText(amount);
                idle();
                return;
            }
        }
        throw new AssertionError("no tip row for " + employee + "; screen: " + screenTexts());
    }

    /** The tip lines of the stand-in's order, by employee. */
    private Map<Long, Double> tipsOf(long orderId) {
        Map<Long, Double> tips = new HashMap<>();
        for (JsonElement e : order(orderId).getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("Type").getAsLong() == 8) {
                tips.merge(item.get("EmployeeID").getAsLong(), item.get("Price").getAsDouble(), Double::sum);
            }
        }
        return tips;
    }
}
