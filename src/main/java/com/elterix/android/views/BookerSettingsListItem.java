/*
 * Builds a settings row from a layout with a name line and an optional description line, filling
 * both from the BookerSettingsListItem XML attributes when present. The setters update those two
 * text views after construction, and the description collapses whenever it has no text.
 */
package com.elterix.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterix.bookerandroid.R;



public class BookerSettingsListItem extends RelativeLayout
{

    public BookerSettingsListItem(Context context)
    {
        super(context);
        init(null, 0);
    }

    public BookerSettingsListItem(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public BookerSettingsListItem(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * attrs is null only for the code-only constructor, which skips attribute loading; defStyle is
     * passed as both the default style attribute and the default style resource.
     */
    private void init(AttributeSet attrs, int defStyle)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (inflater != null)
        {
            rootView = inflater.inflate(R.layout.booker_settings_item, this, true);
            name = (TextView)rootView.findViewById(R.id.name);
            description = (TextView)rootView.findViewById(R.id.description);

            if (attrs != null)
            {
                // Load attributes
                final TypedArray a = getContext().obtainStyledAttributes(
                        attrs, R.styleable.BookerSettingsListItem, defStyle, defStyle);
                setNameText(a.getText(R.styleable.BookerSettingsListItem_settingsName));
                setDescriptionText(a.getText(R.styleable.BookerSettingsListItem_settingsDescription));
                // The TypedArray is recycled right after reading, as the framework requires.
                a.recycle();
            }
        }
    }

    /**
     * Null or empty text hides the description with GONE, so the row shrinks to the name alone;
     * any other text shows it again.
     */
    public void setDescriptionText(CharSequence descText)
    {
        if(descText == null || descText.length() == 0)
        {
            description.setVisibility(View.GONE);
        }
        else
        {
            description.setVisibility(View.VISIBLE);
        }
        description.setText(descText);
    }
    public void setDescriptionVisibility(int visibility)
    {
        description.setVisibility(visibility);
    }
    public void setNameText(CharSequence nameText)
    {
        name.setText(nameText);
    }

    public void setTextColor(int color)
    {
        name.setTextColor(color);
        description.setTextColor(color);
    }

    private View rootView;

    private TextView name;

    private TextView description;
}
