/*
 * Holds a label, a color and a non-negative total; any negative total from either constructor or
 * setTotal is stored as 0.
 */
package com.elterix.android.bookerobject;

public class BookerPieItem {
    private String label;
    private float total;
    private int color;


    public BookerPieItem(String _label,float _total, int _color){
        _total= _total<0? 0: _total;
        label=_label;
        total=_total;
        color=_color;
    }

    /**
     * The double is clamped before narrowing to float, so -2.5 becomes 0f.
     */
    public BookerPieItem(String _label,double _total, int _color){
        _total= _total<0? 0: _total;
        label=_label;
        total=(float)_total;
        color=_color;
    }

    public int getColor(){return color;}

    public String getLabel(){return label;}

    public float getTotal(){return total;}

    public void setColor(int _color){color=_color;}

    public void setLabel(String _label){label=_label;}

    public void setTotal(float _total){_total= _total<0? 0: _total;total= _total;}
}
