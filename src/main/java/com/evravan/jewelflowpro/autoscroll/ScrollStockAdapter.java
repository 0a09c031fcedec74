/*
 * Holds a random number generator, a float range of -0.5 to 0.5 and a decimal formatter as fields.
 */
package com.evravan.jewelflowpro.autoscroll;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

public class ScrollStockAdapter
{

    Random randomGenerator = new Random();
    float min = -0.5f, max = 0.5f;
    DecimalFormat df = new DecimalFormat();


    public ScrollStockAdapter(List<StockListModel> userList)
    {
    }
}
