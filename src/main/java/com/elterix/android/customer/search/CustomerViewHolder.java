/*
 * Holds the view references for one customer row in a RecyclerView. The constructor only passes
 * the item view up, so every public field is null until the creator assigns it.
 */
package com.elterix.android.customer.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CustomerViewHolder extends RecyclerView.ViewHolder {
   public View containerView;
   public TextView initialsView;
   public TextView nameView;
   public TextView phoneView;
   public TextView emailView;
   public TextView dividerView;
   public ImageView avatarView;

   public CustomerViewHolder(View view) {
      super(view);
   }
}
