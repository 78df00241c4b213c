/*
 * Product introduction screen: it hides the title bar's navigate line and right text, and its one
 * button opens MainActivity with the extra what set to "ChanPinJieShao".
 */
package com.daltemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltemex.R;
import com.daltemex.app.ExitApplication;

public class ChanPinJieShaoActivity extends BaseActivity {
	
	private View title_line;
	private TextView title_right;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
        // The no-title request must come before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        super.onCreate(savedInstanceState);
        
        // Registers with the shared ExitApplication instance, whose exit() the exit screen calls.
        ExitApplication.getInstance().addActivity(this);
        
        setContentView(R.layout.activity_product_jieshao);
        
        this.title_line = this.findViewById(R.id.navigate_line);
        this.title_right = (TextView) this.findViewById(R.id.public_head_mxcx);
        
        // INVISIBLE keeps the space these views take in the layout, unlike GONE.
        this.title_line.setVisibility(View.INVISIBLE);
        this.title_right.setVisibility(View.INVISIBLE);
        View xianzaizhuanqian = this.findViewById(R.id.product_xianzaizhuanqian);
        xianzaizhuanqian.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(ChanPinJieShaoActivity.this, MainActivity.class);
				intent.putExtra("what", "ChanPinJieShao");
				startActivity(intent);
				
			}

        });
        
    }

}
