/*
 * Stacks a transparent button over an analog clock. Both are centred in a RelativeLayout, and the
 * button, added second, is drawn above the clock and receives taps over its area. Callers reach
 * both children through the getters.
 */
package info.selmevia.android.timeminiPro;

import android.content.Context;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ClockButtonLayout extends RelativeLayout {
	
	private int mode = 0;
	private Context context;
	private CustomAnalogClock clock;
	private Button button;

    public ClockButtonLayout(Context context, CustomAnalogClock clock) {
        super(context);
        this.context = context;
        this.clock = clock;
        button = new Button(context);
        initLayout();
    }
    
    private void initLayout() {
    	// With a null clock nothing is added, not even the button.
    	if ( clock != null )
    	{
   			RelativeLayout.LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp1.addRule(RelativeLayout.CENTER_VERTICAL);
			clock.setLayoutParams(lp1);
			this.addView(clock);
			
			RelativeLayout.LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
			button.setLayoutParams(lp2);
			// Resource 0 clears the background. Together with zero padding and zero minimums, this
			// lets the button shrink to its content.
			button.setBackgroundResource(0);
			button.setPadding(0, 0, 0, 0);
			button.setMinWidth(0);
			button.setMinHeight(0);
			
			this.addView(button);
    	}
    }
    
    public CustomAnalogClock getClock() {
    	return clock;
    }
    
    public void setClock(CustomAnalogClock clock) {
    	// Only replaces the stored reference; the view added during construction stays in the
    	// layout.
    	this.clock = clock;
    }
    
    public Button getButton() {
    	return button;
    }
    
    public int getMode() {
    	return mode;
    }
}
