/*
 * Charts a chosen workout's past results as three series: time in minutes, cards completed and
 * BMI. onCreate loads every workout and result from two data sources, fills a spinner with workout
 * titles and, on the first display of a visit, preselects the position passed in as "pos". Each
 * spinner selection filters the results by title into selectedresults, rebuilds the dataset and
 * renderer, has fillData add the points and swaps a new chart view into the chart layout. onResume
 * and onPause open and close both data sources, and the back key closes them, resets the
 * firstgraph preference and finishes.
 */
package com.ixtaren;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class graphtrainingeffect extends Activity 
{
	
	private XYMultipleSeriesRenderer mRenderer;
	private TimeSeries time_series,cards_series,bmi_series;
	private XYMultipleSeriesDataset mDataset;
	private GraphicalView mChartView;
	private List<WorkoutsDB> workouts;
	/**
	 * results holds every saved result; selectedresults is the subset whose title equals the
	 * current spinner item, and it is what fillData plots.
	 */
	private List<ResultsDB> results, selectedresults;
	
	private LinearLayout layout;
    public static final String PREFS_NAME = "user_conditions";
	SharedPreferences settings;
	boolean firstgraph;
	/**
	 * Spinner index taken from the "pos" extra, or 0 when the intent has no extras.
	 */
	int resultpositon;
	private List<String> workoutslist = new ArrayList<String>();
	private Spinner workoutsspinner;
	
	private WorkoutsDataSource datasource;
	private ResultsDataSource resultsDataSource;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	 		
 		setContentView(R.layout.graphtrainingeffect);
	    
		//open workouts database
	    	  
	    try
	    {
	    	datasource = new WorkoutsDataSource(this);    	  
	    	resultsDataSource=new ResultsDataSource(this);
	    	  
	    	datasource.open();
	    	resultsDataSource.open();
		  
	    	//get all workouts
	    	workouts = datasource.getAllWorkouts();
	    	results=resultsDataSource.getAllResults();
	    }
	    
	    catch (Exception e)
	    {
	    	Toast.makeText(getApplicationContext(),"Couldn't open the workouts database, please try again later", Toast.LENGTH_LONG).show();
	    }
	    
	    
	    
	    //make a list of workout titles
	    for(WorkoutsDB x:workouts)
	    {
	    	workoutslist.add(x.getTitle());
	    }
	    
	    //make a selected results list based on first item of spinner
	    selectedresults=new ArrayList<ResultsDB>();
	    
	    // Results are tied to a workout only through equal title strings.
	    for(ResultsDB x:results)
	    {
	    	if(x.getTitle().equals(workoutslist.get(0)))
	    	{
	    		selectedresults.add(x);
	    	}
	    	
	    }
	    workoutsspinner=(Spinner) findViewById(R.id.workoutsspinner);
		
		//make workout spinner adapter
		ArrayAdapter<String> workoutsadapter = new ArrayAdapter<String>(this,
			  android.R.layout.simple_spinner_item, workoutslist);
	 
		workoutsadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		workoutsspinner.setAdapter(workoutsadapter);
		
		//get shared preferences
		settings = getSharedPreferences(PREFS_NAME, 0);
	    // firstgraph defaults to true and is true on every new visit. It is cleared after the
	    // incoming "pos" is applied, so a recreated screen keeps its own selection, and set back
	    // to true on the back key, so "pos" is honoured once per visit.
	    firstgraph = savedInstanceState == null || settings.getBoolean("firstgraph", true);

		boolean notify = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("hints", true);
		
		
		if(notify==true)
		{
			Toast.makeText(getApplicationContext(),"Hint: You can graph your training history for a workout once you've completed it at least twice.", Toast.LENGTH_SHORT).show();
		}
		
		Bundle extras = getIntent().getExtras(); 
		
		if(extras !=null)
		{
	    
			// getInt gives 0 when the extras exist but hold no "pos" key.
			resultpositon= extras.getInt("pos");
		}
		
		else
		{
			resultpositon=0;
		}
	
		
		if(firstgraph==true)
		{
			// This runs before the listener is attached; Android still reports the spinner's
			// selected item to onItemSelected once the spinner is laid out, and that call draws
			// the first chart.
			workoutsspinner.setSelection(resultpositon);
			
			//now set firstgraph to false
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("firstgraph", false);

			// Commit the edits!
			editor.commit();
		}
		
		
		workoutsspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{

			// i is the spinner position, which indexes workoutslist because the adapter was built
			// from that same list.
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int i, long id) 
			{
				//make a selected results list based on position of spinner
			    selectedresults=new ArrayList<ResultsDB>();
			    
			    for(ResultsDB x:results)
			    {
			    	if(x.getTitle().equals(workoutslist.get(i)))
			    	{
			    		selectedresults.add(x);
			    	}
			    	
			    }
			    
				// Initialise Series	
				mDataset = new XYMultipleSeriesDataset();
				mRenderer = new XYMultipleSeriesRenderer();
		
					
				mRenderer.setAxisTitleTextSize(16);
				mRenderer.setChartTitleTextSize(5);
				mRenderer.setLabelsTextSize(15);
				mRenderer.setLegendTextSize(20);
				
				//note this is point size
				mRenderer.setPointSize(3f);
				
				// Series renderers pair with dataset series by order, so t styles time, c cards
				// and b BMI; the addSeriesRenderer order and the addSeries order below must stay
				// in step.
				XYSeriesRenderer t = new XYSeriesRenderer();
				XYSeriesRenderer c = new XYSeriesRenderer();
				XYSeriesRenderer b = new XYSeriesRenderer();
				
				
				t.setColor(Color.GREEN);
				c.setColor(Color.RED);
				b.setColor(Color.BLUE);
				
				t.setPointStyle(PointStyle.CIRCLE);
				c.setPointStyle(PointStyle.SQUARE);
				b.setPointStyle(PointStyle.DIAMOND);

				t.setFillPoints(true);
				c.setFillPoints(true);
				b.setFillPoints(true);

				mRenderer.addSeriesRenderer(t);
				mRenderer.addSeriesRenderer(c);
				mRenderer.addSeriesRenderer(b);
				
				mRenderer.setClickEnabled(true);
				// Widens the touch area around each point that counts as a click on that point.
				mRenderer.setSelectableBuffer(20);
				mRenderer.setPanEnabled(true);
				
				time_series = new TimeSeries("Time (mins)");
				cards_series = new TimeSeries("Cards Completed");
				bmi_series = new TimeSeries("BMI");
				
				mDataset.addSeries(time_series);
				mDataset.addSeries(cards_series);
				mDataset.addSeries(bmi_series);
				
				//add values to series
				fillData();
				
				// set up chart
				if (layout==null)
				{
					layout= (LinearLayout) findViewById(R.id.chart);
					mChartView=ChartFactory.getTimeChartView(graphtrainingeffect.this, mDataset, mRenderer, "");
					layout.addView(mChartView);
				}
				
				else
				{
					// After the first selection, the previous chart view is removed before the new
					// one is added, so only one chart shows at a time.
					layout.removeAllViews();
					
					layout= (LinearLayout) findViewById(R.id.chart);
					mChartView=ChartFactory.getTimeChartView(graphtrainingeffect.this, mDataset, mRenderer, "");
					layout.addView(mChartView);
				}
				
					
			}
		

			public void onNothingSelected(AdapterView<?> arg0) 
			{
				//Do Nothing
			}//end selected listener

		});//end spinner

	}//end oncreate
	

	
	/**
	 * Adds one point per selected result to each series, using the result's position in the list
	 * as x (0, 1, 2, ...) rather than a date; for example, two results for a workout give points
	 * at x=0 and x=1. Seconds are divided by 60 to plot minutes. It writes into the series fields,
	 * so it must run after they are created for the current selection.
	 */
	private void fillData()
	{
		int i=0;
		
		if(!selectedresults.isEmpty())
		{
			{
				for(ResultsDB a: selectedresults)
				{
					time_series.add(i, (a.getSecs()/60));
					cards_series.add(i, a.getCardscompleted());
					bmi_series.add(i, a.getBMI());
					i++;
				}
				
			}//end for
			
		}//end if		    	
	}
	
	/**
	 * The back key closes both data sources, sets firstgraph back to true so the next visit
	 * applies its "pos" extra, and finishes, returning false afterwards; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		//Capture back key
		 
	        if (keyCode == KeyEvent.KEYCODE_BACK) 
	        {
		        try
		        {
			      	datasource.close();
			      	resultsDataSource.close();
		        }
		        
		        catch (Exception e)
		        { 
		        	Toast.makeText(getApplicationContext(),"Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
		        }
		        
		        	SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("firstgraph", true);
					// Commit the edits!
					editor.commit();
		        	
		            finish();
		            
	        } 
	        
	        else 
	        {
	            return super.onKeyDown(keyCode, event);
	        }
	        
	        return false;
	 }	



	@Override
	protected void onResume()
	{
		super.onResume();

		// Reopens both data sources that onPause closes; a failure only shows a toast.
		try
      	{
	      	datasource.open();
	      	resultsDataSource.open();
      	}
      
      	catch (Exception e)
      	{ 
      		Toast.makeText(getApplicationContext(),"Can't open workout database right now, please try again later", Toast.LENGTH_LONG).show();
      	}	
		
	}
	
	@Override
	protected void onPause()
	{
		
		// Closes both data sources when the screen leaves the foreground, before the superclass
		// call.
		try
      	{
	      	datasource.close();
	      	resultsDataSource.close();
      	}
      
      	catch (Exception e)
      	{ 
      		Toast.makeText(getApplicationContext(),"Can't close workout database right now, please try again later", Toast.LENGTH_LONG).show();
      	}
		 
		super.onPause();
	}
}
