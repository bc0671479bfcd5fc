/*
 * Shows the monthly shopping destination screen: after the parent setup it loads its layout, then
 * sets the inherited title text, size and icon.
 */
package com.gardabex.GSH;

import android.os.Bundle;

public class ShoppingMonth extends CustomWindow{
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.shopping_destination_month);
		 
		 title.setText("SHOPPING DESTINATION OF THE MONTH");
		 title.setTextSize(20);
		 icon.setImageResource(R.drawable.home);
	 }

}
