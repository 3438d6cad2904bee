package com.elterix.android.customer.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Subviews are not looked up here. They stay null until whoever binds the holder assigns them.
 */
public final class CustomerViewHolder extends RecyclerView.ViewHolder {
   public View containerView;
   public TextView nameView;
   public TextView emailView;
   public TextView phoneView;
   public TextView addressView;
   public TextView dateView;
   public ImageView avatarView;

   public CustomerViewHolder(View view) {
      super(view);
   }
}
