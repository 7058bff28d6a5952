/*
 * Runs the first-launch intro as a swipeable ViewPager with three dot indicators and a get-started
 * button that opens the login screen. The page-change listener that moves the highlighted dot is
 * attached only after a short delay. Until then, swipes change the page but not the dots.
 */
package com.selmeria.buildapp.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.MyViewPagerAdapter;

public class SliderImageActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private LinearLayout dotsLayout;
    private Button btn_getStarted;
    private ImageView dot_one,dot_two,dot_three;

    Intent intent;
    int[] layouts = {R.layout.slider_layout_one, R.layout.slider_layout_two,R.layout.slider_layout_three };
    private int active_page_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_image);
        idhere();
        // The listener is added after 1500 ms, so pages selected within the first 1.5 s do not
        // update the dots.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        dotmanagement(position);
                        // active_page_no is set here, after the dots are updated.
                        active_page_no = position;

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                };
                viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

            }
        },1500);

        // The adapter is set at once, before the delayed listener exists.
        myViewPagerAdapter = new MyViewPagerAdapter(SliderImageActivity.this);
        viewPager.setAdapter(myViewPagerAdapter);

        // Goes straight to login and finishes, so back does not reopen the intro.
        btn_getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SliderImageActivity.this, LoginActivity.class));
                finish();

            }
        });


    }

    /**
     * Highlights exactly one of the three dots for positions 0 to 2. Any other position leaves the
     * dots as they were. For example, position 1 selects dot_two and resets the other two dots.
     */
    public void dotmanagement(int position) {
        if (position == 0) {
            dot_one.setImageResource(R.drawable.selected_dot);
            dot_two.setImageResource(R.drawable.default_dot);
            dot_three.setImageResource(R.drawable.default_dot);

        } else if (position == 1) {
            dot_one.setImageResource(R.drawable.default_dot);
            dot_two.setImageResource(R.drawable.selected_dot);
            dot_three.setImageResource(R.drawable.default_dot);
        }

        else if (position == 2) {
            dot_one.setImageResource(R.drawable.default_dot);
            dot_two.setImageResource(R.drawable.default_dot);
            dot_three.setImageResource(R.drawable.selected_dot);
        }
    }
    /**
     * Must run before the adapter and button setup in onCreate, which use these views.
     */
    private void idhere() {
        viewPager=findViewById(R.id.view_pager);
        btn_getStarted=findViewById(R.id.getstart);
        dot_one = findViewById(R.id.dot_one);
        dot_two = findViewById(R.id.dot_two);
        dot_three = findViewById(R.id.dot_three);

    }
}
