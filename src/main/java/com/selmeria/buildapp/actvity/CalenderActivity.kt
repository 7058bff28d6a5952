/*
 * Shows a calendar whose reaction to a picked date depends on the "calender" extra, which is read
 * once in onCreate. In the two contract modes a pick starts ContactContrActivity with the date as
 * "sdate" or "edate". In the two "pr_" modes a pick closes the screen. Listeners are attached to
 * the inflated simpleCalendarVieww view.
 */
package com.selmeria.buildapp.actvity

import android.content.Intent
import android.os.Bundle
import android.widget.CalendarView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.selmeria.buildapp.R

class CalenderActivity : AppCompatActivity() {
  lateinit var simpleCalendarView: CalendarView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calender)

         simpleCalendarView = CalendarView(this);

        // The extra is read again for each branch, and `!!` throws if it is missing. A value that
        // matches none of the four modes leaves the calendar without a listener, so picking a date
        // does nothing.
        if(intent.getStringExtra("calender")!!.equals("expected_start_date_cont")){
            // CalendarView reports month starting at 0, so 1 is added: March is sent as month 3.
            // Parts are joined with "/" without zero padding.
            findViewById<CalendarView>(R.id.simpleCalendarVieww).setOnDateChangeListener { view, year, month, dayOfMonth ->

                startActivity(Intent(this, ContactContrActivity::class.java)
                    .putExtra("sdate",year.toString() +"/"+ (month + 1).toString() +"/"+ dayOfMonth.toString()))

            }
        }
        else if(intent.getStringExtra("calender")!!.equals("expected_end_date_cont")){
            // Uses the same date format as the start-date branch, but sends it under "edate".
            findViewById<CalendarView>(R.id.simpleCalendarVieww).setOnDateChangeListener { view, year, month, dayOfMonth ->

                startActivity(Intent(this, ContactContrActivity::class.java)
                    .putExtra("edate",year.toString() +"/"+ (month + 1).toString() +"/"+ dayOfMonth.toString()))

            }
        }
        else if(intent.getStringExtra("calender")!!.equals("pr_st")){
            // Only the year is shown. The screen then closes without setting a result, so the
            // picked date is not passed back.
            findViewById<CalendarView>(R.id.simpleCalendarVieww).setOnDateChangeListener { view, year, month, dayOfMonth ->

                Toast.makeText(this,"$year",Toast.LENGTH_SHORT).show()

                onBackPressed()
            }
        }
        else if(intent.getStringExtra("calender")!!.equals("pr_ed")){
            // Closes on any pick, and the date itself is discarded.
            findViewById<CalendarView>(R.id.simpleCalendarVieww).setOnDateChangeListener { view, year, month, dayOfMonth ->

                onBackPressed()

            }
        }
    }
}
