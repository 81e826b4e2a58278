package com.ixtaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class workout extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Name of the preferences file that holds a saved workout across recreations. Its "stopped"
	 * key tells onCreate whether to restore.
	 */
	public static final String PREFS_NAME = "workout_state";	//states of the controls
	
	private AudioManager am;


	private String speechstring;
	private boolean ttspref;					//preference variables
	private boolean countdownpref;
	private boolean sound;
	private TextView extimevalue;
	private WorkoutsDataSource datasource;
	int width;
	int height;
	private long countUp;
	private TextView timevalue;
	private TextView workouttext;
	private TextView countdowntext;
	private TextView repstext1;
	private TextView repstext2;
	private Chronometer stopWatch;
	/**
	 * The running card timer. A new one is built for each card and each resume, because a
	 * CountDownTimer's length is fixed when it is created.
	 */
	private MyCount counter;
	private String cardstring;
	private String repstring;
	private Button stop;
	private Button pause;
	/**
	 * True while paused. A restored state always starts out paused.
	 */
	private boolean pauselabel = false;			//boolean to state whether or not the workout is paused
	private WorkoutsDB selectedworkout;
	private int numberofreps;
	private List<String> deck = new ArrayList<String>();
	private int deckposition = 0;
	private int cardscompleted = 0;
	private List<String> shuffledCards = new ArrayList<String>();
	/**
	 * Ticks left in the starting countdown; it reaches 0 after "Go!".
	 */
	private int countdown = 4;					//seconds left of the starting countdown
	private TextToSpeech tts = null;			//declare the tts
	

	protected PowerManager.WakeLock mWakeLock;
	private int extime;
	/**
	 * True until the first card is dealt. The handlers that cancel counter wait for it to turn
	 * false.
	 */
	private boolean firstcardflag = true;		//boolean to signify if it is the first card to be flipped
	private boolean ttsfailed = false;
	HashMap<String, String> params = new HashMap<String, String>();
	private int repscompleted = 0;
	/**
	 * Set when the workout ends. The quit dialog checks it so that the breakdown screen is not
	 * started a second time.
	 */
	private boolean finishedflag = false;
	private boolean countdowncompleted = false;
	private long workoutid;
	private int deckid;
	private int worktime;
	private int resttime;
	private int numberofdecks;
	private boolean stopped = false;
	ArrayList<String> deckarray = new ArrayList<String>();
	private long elapsedTimeBeforePause;
	private int deckscompleted = 0;
	private int cardid;
	private ImageButton cardimage;
	private String card;

	private boolean counting = false;
	
	//Handles the buttons of the "Quit Workout?" dialog
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        	//if positive button selected, stop the activity
	        	case DialogInterface.BUTTON_POSITIVE:
	        		if(finishedflag == false){
		        		finishedflag = true;
		        		// Clearing "stopped" makes the next launch start from the intent extras
		        		// instead of restoring this run. finishedflag keeps a second Yes from
		        		// starting the breakdown screen again.
		        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		        		SharedPreferences.Editor editor = settings.edit();
		        		editor.putBoolean("stopped", false);
		        		editor.commit();
		        		if (tts != null) {			//if there is text-to-speech running, stop it
		        			tts.stop();
		        			tts.shutdown();
		        		}
		        		// Focus is given back before leaving, as no further utterance will release
		        		// it.
		        		am.abandonAudioFocus(afChangeListener);
		        		Intent intent = new Intent(workout.this, workoutbreakdown.class);
		        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        		intent.putExtra("Time", countUp);
		        		intent.putExtra("Cards", cardscompleted);
		        		// The breakdown screen receives numberofdecks under the "DeckID" key and
		        		// the elapsed seconds under "Time".
		        		intent.putExtra("DeckID", numberofdecks);
		        		intent.putExtra("ID", workoutid);
		        		intent.putExtra("finishedamrap", false);
		        		startActivity(intent);
		        		finish();
	        		}
	        		break;
	        	//If negative button selected, resume and close the dialog
	        	case DialogInterface.BUTTON_NEGATIVE:
					if(countdowncompleted == false){	//if the countdown has not completed at the start
						//set labels to not paused
						//set stopwatch base to elapsed real time minus the countdown up to that point
						//start stop watch
						pause.setText("Pause");
						pauselabel = false;
						// During the starting countdown no elapsed time is kept. The base is set
						// back by the ticks still left in countdown, for example 3000 ms when
						// countdown is 3.
						stopWatch.setBase(SystemClock.elapsedRealtime() - countdown*1000);
						stopWatch.start();
					}else{						//if the countdown has completed at the start
						//start the stopwatch and set stopwatch base to elapsed time before pause
						//restart the card counter with the time left
						//change pause labels and set text
						stopWatch.start();
						// Setting the base to now minus elapsedTimeBeforePause leaves the paused
						// time out. With 125000 ms elapsed before the pause, the chronometer
						// carries on from 125 seconds.
						stopWatch.setBase(SystemClock.elapsedRealtime() - elapsedTimeBeforePause);
						// The card counter resumes from extime, the whole seconds left at the last
						// tick before the pause. A timer started by a skip while paused is cancelled
						// first, so only one runs.
						if(firstcardflag == false){ counter.cancel(); }
						counter = new MyCount(extime*1000, 1000);
						counter.start();
						pause.setText("Pause");
						pauselabel = false;
						countdowntext.setText("");
						workouttext.setText(cardstring);
						repstext1.setText(repstring);
						repstext2.setText(repstring);
						speakWords("Time resumed");
					}
					dialog.dismiss();
	        		break;
	        }
	    }
	};
	
	//listener that is called when you dismiss the dialog by touching outside it
	//same function as a negative button has on a dialog
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener(){

		@Override
		public void onCancel(DialogInterface dialog) {
			if(countdowncompleted == false){		//if the countdown had not completed at the start
				//set labels to not paused
				//set stopwatch base to elapsed real time minus the countdown up to that point
				//start stop watch
				pause.setText("Pause");
				pauselabel = false;
				stopWatch.setBase(SystemClock.elapsedRealtime() - countdown*1000);
				stopWatch.start();
			}else{							//if countdown has completed at the start
				//start the stopwatch and set stopwatch base to elapsed time before pause
				//restart the card counter with the time left
				//change pause labels and set text
				stopWatch.start();
				stopWatch.setBase(SystemClock.elapsedRealtime() - elapsedTimeBeforePause);
				if(firstcardflag == false){ counter.cancel(); }
				counter = new MyCount(extime*1000, 1000);
				counter.start();
				pause.setText("Pause");
				pauselabel = false;
				countdowntext.setText("");
				workouttext.setText(cardstring);
				repstext1.setText(repstring);
				repstext2.setText(repstring);
				speakWords("Time resumed");
			}
			dialog.dismiss();
		}
		
	};
	
	AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
	    public void onAudioFocusChange(int focusChange) {
	    }
	};
	
	/** Called when the activity is first created. */
  	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.workout); //set this layout as the activities content
		
		AdView adview=(AdView)findViewById(R.id.adView10);
        AdRequest re= new AdRequest();
        adview.loadAd(re);
        
        Bundle extras = getIntent().getExtras();
    	if(extras != null){
    		workoutid   = extras.getLong("ID");
    		deckid   = extras.getInt("DeckID");
    		// WorkTime arrives in minutes and is kept in seconds so it can be compared with
    		// countUp; 20 becomes 1200.
    		worktime   = extras.getInt("WorkTime")*60;
    		resttime   = extras.getInt("RestTime");
    		numberofdecks = extras.getInt("NumDecks");
    	}
    	
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        
        SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, 0);
        stopped = savedInstanceState != null && settings1.getBoolean("stopped", false);
        String deckstring = new String();
        // A state saved by onSaveInstanceState overrides the intent extras read above, so a
        // recreated activity carries on where it stopped. A new start, given no saved state,
        // keeps its extras.
        if(stopped == true){
        	deckscompleted = settings1.getInt("deckscompleted", 0);
        	worktime = settings1.getInt("worktime", 0);
        	extime = settings1.getInt("extime", 0);
        	resttime = settings1.getInt("resttime", 0);
        	numberofdecks = settings1.getInt("numberofdecks", 0);
        	deckid = settings1.getInt("deckid", 0);
        	workoutid = settings1.getLong("workoutid", 0);
        	deckstring = settings1.getString("deckstring", "");
        	pauselabel = settings1.getBoolean("pauselabel", false);
        	deckposition = settings1.getInt("deckposition", 0);
        	card = settings1.getString("card", "0");
        	cardid = settings1.getInt("cardid", 0);
        	numberofreps = settings1.getInt("numberofreps", 0);
        	cardstring = settings1.getString("cardstring", "0");
        	repstring = settings1.getString("repstring", "0");
        	cardscompleted = settings1.getInt("cardscompleted", 0);
        	countUp = settings1.getLong("countup", 0);
        	elapsedTimeBeforePause = settings1.getLong("elapsedtimebeforepause",0);
        	countdown = settings1.getInt("countdown", 0);
        	speechstring = settings1.getString("speechstring", "");
        	firstcardflag = settings1.getBoolean("firstcardflag", true);
        	repscompleted = settings1.getInt("repscompleted", 0);
        	finishedflag = settings1.getBoolean("finishedflag", false);
        	countdowncompleted = settings1.getBoolean("countdowncompleted", false);
        }
                
		//New wake lock to keep the screen on
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The wake lock is held for the whole life of the activity and released in onDestroy.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag"); 
        mWakeLock.acquire();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ttspref = prefs.getBoolean("ttsonoff", true);
		countdownpref = prefs.getBoolean("countdown", true);
		sound = prefs.getBoolean("sound", true);

		
		// With the countdown turned off, the workout counts as past the countdown from the start,
		// so the pause and stop handlers skip their countdown branches.
		if(countdownpref == false){
			countdowncompleted = true;
		}
		
		
		if(ttspref == true){
			try{
				tts = new TextToSpeech(this, this);
			}catch (Exception e)
		   	{
		   		Toast.makeText(getApplicationContext(), "Couldn't start Text-to-Speech service, please re-install TTS from the Play Store", Toast.LENGTH_LONG).show();
		   		ttsfailed = true;
		   	}
		}else{
			ttsfailed = true;
		}
		
		
		try{
			am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		}catch (Exception e)
	   	{
	   		Toast.makeText(getApplicationContext(), "Couldn't focus audio, please try again later", Toast.LENGTH_LONG).show();
	   	}
		
		try{
	        datasource = new WorkoutsDataSource(this);							//open database
	        datasource.open();
	        selectedworkout = datasource.getWorkout(workoutid);			//get workout from table
	        datasource.close();
		}catch (Exception e)
	   	{
	   		Toast.makeText(getApplicationContext(), "Couldn't open the workouts database, please try again later", Toast.LENGTH_LONG).show();
	   	}

		stop = (Button) findViewById(R.id.stopbutton);
	    cardimage = (ImageButton) findViewById (R.id.cardimage);		//linking image button with layout
	    pause = (Button) findViewById(R.id.pausebutton);
		workouttext = (TextView) findViewById(R.id.workouttext);
		extimevalue = (TextView) findViewById(R.id.cardscompletedlabel1);
		timevalue = (TextView) findViewById(R.id.timevalue);
		repstext1 = (TextView) findViewById(R.id.workoutreps1);
		repstext2 = (TextView) findViewById(R.id.workoutreps2);
		countdowntext = (TextView) findViewById(R.id.countdowntext);
		
		
		if(stopped == true){
			pause.setText(R.string.resume);
		}else{
			pause.setText(R.string.pause);
		}
			
		
		// The four exercise names are read once here and used by setTextandImage for every card.
		spadeex = selectedworkout.getEx1();
		diamondex = selectedworkout.getEx2();
		heartex = selectedworkout.getEx3();
		clubex = selectedworkout.getEx4();
		
		
		if(stopped == true){
			// The saved deckstring ends with a comma. split drops trailing empty strings, so "1
			// 1,53 10," restores as the two cards "1 1" and "53 10".
			String[] result = deckstring.split( "," );				//convert string to a string array
			for( String s : result )				//copy the strings back into the deck
			{
				shuffledCards.add(s);
			}
		}else{
			switch(deckid){
			case 1:
				createDeck(1);
				break;
			case 2:
				createDeck(2);
				break;
			case 3:
				createDeck(3);
				break;
			case 4:
				createDeck(4);
				break;
			case 5:
				createDeck(5);
				break;
			case 6:
				createDeck(6);
				break;
			case 7:
				createDeck(7);
				break;
			case 8:
				createDeck(8);
				break;
			case 9:
				createDeck(9);
				break;
			case 10:
				createDeck(10);
				break;
			case 11:
				createDeck(11);
				break;
			case 12:
				createDeck(12);
				break;
			case 13:
				createDeck(13);
				break;
			default:
				//invalid deck ID
				break;
			}
		}
		
		
		stopWatch = (Chronometer) findViewById(R.id.chrono);	//link stop watch
		
		if(stopped == true){
			setTextandImage(cardid, numberofreps);
			workouttext.setText("Paused\n");
			repstext1.setText("");
			repstext2.setText("");
			countdowntext.setText("");
			// countUp holds seconds, so 3725 is shown as " 1:02:05". Hours are not zero-padded.
			int rawtime = (int) countUp;							//set the text and round to remove any decimals
			int hours = rawtime/60/60;
			int minutes = (rawtime/60)%60;
			int seconds = (rawtime)%60;
			if(minutes < 10){
				if(seconds < 10){
					timevalue.setText(" "+hours+":0"+minutes+":0"+seconds);
				}else{
					timevalue.setText(" "+hours+":0"+minutes+":"+seconds);
				}
			}else{
				if(seconds < 10){
					timevalue.setText(" "+hours+":"+minutes+":0"+seconds);
				}else{
					timevalue.setText(" "+hours+":"+minutes+":"+seconds);
				}
			}
			
			// Sets up the restored card with the seconds it had left when the state was saved. A
			// restored run is paused, so the timer only runs once Resume builds the next one.
			counter = new MyCount((extime) * 1000, 1000);	//set new counter for the time left for the current card
		    if(pauselabel == false){ counter.start(); }		//start the time left current card counter
		}
		
		// Without speech the stopwatch starts at once; otherwise onInit starts it. A restored
		// state leaves it stopped in both cases.
		if(ttsfailed == true && stopped == false){
			stopWatch.start();
		}
			
			stopWatch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {	//when the stop watch ticks, do the following...
				
				@Override
				public void onChronometerTick(Chronometer arg0) {
			        // Starting from countdown 4 the countdown takes four ticks. The display shows
			        // 3, 2 and 1, then "Go!" on the fourth tick, which sets countdowncompleted.
			        if (countdownpref == true && countdown != 0) {		
			        	if (countdown == 1){		//if at 1 second left of countdown
			        		//set tts to "go", set all labels to go or "", set the countdown text view to ""
			        		countdowntext.setText("Go!\n");
			        		workouttext.setText("");
			        		repstext1.setText("");
			        		repstext2.setText("");
			        		speakWords("go");
			        		countdowncompleted = true;	//the workout can now be paused
			        	}else{							//else
				        	countdowntext.setText(Integer.toString(countdown-1)+"\n");						//set the countdown counter to (total countdown - up time )-1
				        	workouttext.setText("");
							repstext1.setText("");
			        		repstext2.setText("");
				        	speakWords(Integer.toString(countdown-1));							//set the speech to be (total countdown - up time )-1
			        	}
			        	countdown--;	
			        } else {	
			        	if(countdownpref == true){
			        		// With the chronometer base 63000 ms back, countUp comes out as 60.
			        		countUp = (SystemClock.elapsedRealtime() - arg0.getBase() - 3000) / 1000;	//subtract the 3 second countdown from the count up so it isnt included in total time
			        	}else{
			        		countUp = (SystemClock.elapsedRealtime() - arg0.getBase()) / 1000;	
			        	}
			        	
						int rawtime = (int) countUp;							//set the text and round to remove any decimals
						int hours = rawtime/60/60;
						int minutes = (rawtime/60)%60;
						int seconds = (rawtime)%60;
						if(minutes < 10){
							if(seconds < 10){
								timevalue.setText(" "+hours+":0"+minutes+":0"+seconds);
							}else{
								timevalue.setText(" "+hours+":0"+minutes+":"+seconds);
							}
						}else{
							if(seconds < 10){
								timevalue.setText(" "+hours+":"+minutes+":0"+seconds);
							}else{
								timevalue.setText(" "+hours+":"+minutes+":"+seconds);
							}
						}
						
			        	// numberofdecks 0 marks a timed workout. It ends once countUp, in seconds,
			        	// reaches worktime, for example 1200 for a WorkTime extra of 20.
			        	if(numberofdecks == 0){
			        		if(countUp >= (worktime)){
			        			//timed workout is over
			        			finishedflag = true;
			            		counter.cancel();									//cancel first the counter so it doesnt keep updating the text after the stop timer stops
			            		stopWatch.stop();
			            		elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
			            		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
				        		SharedPreferences.Editor editor = settings.edit();
				        		editor.putBoolean("stopped", false);
				        		editor.commit();
			            		if (tts != null) {								//if there is text-to-speech running, stop it
			            			tts.stop();
			            			tts.shutdown();
			            		}
			            		//release the audio focus
			            		am.abandonAudioFocus(afChangeListener);
			            		Intent intent = new Intent(workout.this, workoutbreakdown.class);
			            		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			            		intent.putExtra("Time", countUp);
			            		intent.putExtra("Cards", cardscompleted);
			            		intent.putExtra("DeckID", numberofdecks);
			            		intent.putExtra("ID", workoutid);
			            		// "finishedamrap" is true when the workout ends by running out of
			            		// time or decks. It is false when the user quits or skips the last
			            		// card.
			            		intent.putExtra("finishedamrap", true);
			            		startActivity(intent);
			            		finish();
			        		}
			            }
			        	
					    // On a fresh start the first card is dealt on the first tick after the
					    // countdown, and counter stays unset until then. The pause, stop, back and skip
					    // handlers, onPause and onSaveInstanceState therefore wait for firstcardflag
					    // to be false before touching counter.
					    if(firstcardflag == true){								//slightly offset the first card
					    	if(numberofdecks == 0){
					    		card = shuffledCards.get(deckposition);
						    	cardid = getExercise(card);
				            	numberofreps = getReps(card);
				            	setTextandImage(cardid, numberofreps);
	                            
				            	countdowntext.setText("");
				            	workouttext.setText(cardstring);
				            	repstext1.setText(repstring);
				            	repstext2.setText(repstring);
					            speakWords(speechstring);
					            // Rest cards 53 and 54 last resttime seconds. Any other card lasts
					            // reps*10 seconds, so "49 2" runs for 20 seconds.
					            if(cardid == 53 || cardid == 54){					//if rest card
				           			counter = new MyCount(resttime*1000, 1000);
				           			counter.start();
				           		}else{
				           			counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
				           			counter.start();								//start the time left current card counter
				           		}
					            firstcardflag = false;
					    	}else{
					    		card = shuffledCards.get(deckposition);
						    	cardid = getExercise(card);
				            	numberofreps = getReps(card);
				            	setTextandImage(cardid, numberofreps);
	                            
				            	countdowntext.setText("");
				            	workouttext.setText(cardstring);
				            	repstext1.setText(repstring);
				            	repstext2.setText(repstring);
					            speakWords(speechstring);
					            if(cardid == 53 || cardid == 54){					//if rest card
				           			counter = new MyCount(resttime*1000, 1000);
				           			counter.start();
				           		}else{
				           			counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
				           			counter.start();								//start the time left current card counter
				           		}
					            firstcardflag = false;
					    	}
					    }
			        }
			}
		});
		
		cardimage.setOnClickListener(new View.OnClickListener(){			//card skip button

			@Override
			public void onClick(View v) {
				if(firstcardflag == true){ return; }				//no card to skip before the first is dealt
				counter.cancel();									//cancel current timer for the card
				// A skip moves on without adding to cardscompleted. Skipping the last card still
				// counts a finished deck, as onFinish does.
				if(deckposition < shuffledCards.size()-1){			//if not at the end of the deck, move to the next card
					deckposition = deckposition +1;
					card = shuffledCards.get(deckposition);			//get card at deck position
	            	cardid = getExercise(card);						//get exercise
	            	numberofreps = getReps(card);				//get number of reps
	            	setTextandImage(cardid, numberofreps);
		            
	            	countdowntext.setText("");
	            	workouttext.setText(cardstring);
	            	repstext1.setText(repstring);
	            	repstext2.setText(repstring);
	            	speakWords(speechstring);
	           		if(cardid == 53 || cardid == 54){					//if rest card
	           			counter = new MyCount(resttime*1000, 1000);
	           			counter.start();
	           		}else{
	           			counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
	           			counter.start();								//start the time left current card counter
	           		}
					Toast.makeText(getApplicationContext(), "Card Skipped", Toast.LENGTH_SHORT).show();					//toast message
				}else{														//if reached end of the full deck
					deckscompleted++;
					if(deckscompleted >= numberofdecks){
						// Same end-of-deck rule as MyCount.onFinish: 1, 2 or 3 decks end the
						// workout, while other counts reshuffle and carry on.
						if(numberofdecks != 1 && numberofdecks != 2 && numberofdecks != 3){
							createDeck(deckid);
							deckposition = 0;
							card = shuffledCards.get(deckposition);			//get card at deck position
			            	cardid = getExercise(card);						//get exercise
			            	numberofreps = getReps(card);				//get number of reps
			            	setTextandImage(cardid, numberofreps);
				            
			            	countdowntext.setText("");
			            	workouttext.setText(cardstring);
			            	repstext1.setText(repstring);
			            	repstext2.setText(repstring);
			            	speakWords(speechstring);
			           		if(cardid == 53 || cardid == 54){					//if rest card
			           			counter = new MyCount(resttime*1000, 1000);
			           			counter.start();
			           		}else{
			           			counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
			           			counter.start();								//start the time left current card counter
			           		}
							Toast.makeText(getApplicationContext(), "Card Skipped", Toast.LENGTH_SHORT).show();					//toast message
						}else{
							finishedflag = true;
							stopWatch.stop();
							elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
							SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			        		SharedPreferences.Editor editor = settings.edit();
			        		editor.putBoolean("stopped", false);
			        		editor.commit();
		            		if (tts != null) {								//if there is text-to-speech running, stop it
		            			tts.stop();
		            			tts.shutdown();
		            		}
		            		//release the audio focus
		            		am.abandonAudioFocus(afChangeListener);
		            		Intent intent = new Intent(workout.this, workoutbreakdown.class);
		            		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            		intent.putExtra("Time", countUp);
		            		intent.putExtra("Cards", cardscompleted);
		            		intent.putExtra("DeckID", numberofdecks);
		            		intent.putExtra("ID", workoutid);
		            		intent.putExtra("finishedamrap", false);
		            		startActivity(intent);
		            		finish();
						}
					}else{
						createDeck(deckid);
						deckposition = 0;
						card = shuffledCards.get(deckposition);			//get card at deck position
		            	cardid = getExercise(card);						//get exercise
		            	numberofreps = getReps(card);				//get number of reps
		            	setTextandImage(cardid, numberofreps);
			            
		            	countdowntext.setText("");
		            	workouttext.setText(cardstring);
		            	repstext1.setText(repstring);
		            	repstext2.setText(repstring);
		            	speakWords(speechstring);
		           		if(cardid == 53 || cardid == 54){					//if rest card
		           			counter = new MyCount(resttime*1000, 1000);
		           			counter.start();
		           		}else{
		           			counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
		           			counter.start();								//start the time left current card counter
		           		}
						Toast.makeText(getApplicationContext(), "Card Skipped", Toast.LENGTH_SHORT).show();					//toast message
					}
				}
			}
			
		});

		stop.setOnClickListener(new View.OnClickListener(){				//stop button
			@Override
			public void onClick(View v) {
				
				if(countdowncompleted == false){			//if the countdown hasn't completed yet, only ask to quit
					AlertDialog.Builder builder = new AlertDialog.Builder(workout.this);
					builder.setOnCancelListener(cancelListener);
					builder.setMessage("Quit Workout?")
					.setPositiveButton("Yes", dialogClickListener)
				    .setNegativeButton("No", dialogClickListener).show();
					
				}else{
					if(firstcardflag == false){
						AlertDialog.Builder builder = new AlertDialog.Builder(workout.this);
						builder.setOnCancelListener(cancelListener);
						builder.setMessage("Quit Workout?")
						.setPositiveButton("Yes", dialogClickListener)
					    .setNegativeButton("No", dialogClickListener).show();
						
						// Opening the quit dialog also pauses the workout, so it does not run
						// while the user decides; No or a cancel resumes it.
						if(pauselabel == false){	//if time not paused
							//set all labels to paused
							//cancel the counter
							//set the stopwatch to be stopped
							//get elapsed time before the pause
							counter.cancel();
							stopWatch.stop();
							elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
							pause.setText("Resume");
		            		pauselabel = true;
							countdowntext.setText("");
		            		workouttext.setText("Paused\n");
		            		repstext1.setText("");
		            		repstext2.setText("");
		            		speakWords("Time paused");
						}else{
							pause.setText("Resume");				//else if already paused
						}
					}
				}
			}
		});
		
		pause.setOnClickListener(new View.OnClickListener(){				//pause button

			@Override
			public void onClick(View v) {
				if(countdowncompleted == false){						//if the countdown has not completed at the start
					//set labels to not paused
					//set stopwatch base to elapsed real time minus the countdown up to that point
					//start stop watch
					pause.setText("Pause");
					pauselabel = false;
					stopWatch.setBase(SystemClock.elapsedRealtime() - countdown*1000);
					stopWatch.start();
				}else{				
					if(firstcardflag == false){						//if the countdown has completed at the start
						if(pauselabel == false){					//if not paused
							pause.setText("Resume");
		            		pauselabel = true;
        					//cancel counter and stopwatch first so they dont keep updating
                            //get elapsed time before the pause
                            //set counter labels
		            		counter.cancel();
		            		stopWatch.stop();
    						elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
    						countdowntext.setText("");
    	            		workouttext.setText("Paused\n");
    	            		repstext1.setText("");
    	            		repstext2.setText("");
    	            		speakWords("Time paused");
                        }else{										//if time already paused
                            pause.setText("Pause");
                            pauselabel = false;
                            //start the stop watch
                            //set setBase of stopwatch to current time - time elapsed before pause
                            //restart the card counter with the time left
                            //set stopwatch and workout text values back,
                        	stopWatch.start();
                        	stopWatch.setBase(SystemClock.elapsedRealtime() - elapsedTimeBeforePause);
                        	counter.cancel();
                        	counter = new MyCount(extime*1000, 1000);
                        	counter.start();
                        	
                        	countdowntext.setText("");
        	            	workouttext.setText(cardstring);
        	            	repstext1.setText(repstring);
        	            	repstext2.setText(repstring);
                        	speakWords("Time resumed");
                        }
					}
				}
			}
			
		});
	}
  	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Stopping the counter and the chronometer first freezes extime and elapsedTimeBeforePause
		// at the values about to be saved. Before the first card there is no counter to stop.
		if(firstcardflag == false){ counter.cancel(); }
		stopWatch.stop();
		elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
		
    	String deckstring = new String();
    	// Joins the deck as one "card," per card, for example "1 1,53 10,", which onCreate splits
    	// back on commas.
    	for(String s : shuffledCards){
			deckstring = deckstring+s+",";
		}
		// Save the workout state to the preferences so onCreate can restore it
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("deckscompleted", deckscompleted);
		editor.putInt("worktime", worktime);
    	editor.putInt("extime", extime);
    	editor.putInt("resttime", resttime);
    	editor.putInt("numberofdecks", numberofdecks);
    	editor.putInt("deckid", deckid);
    	editor.putLong("workoutid", workoutid);
    	editor.putString("deckstring", deckstring);
    	// pauselabel is always saved as true, so a restored activity opens paused with the Resume
    	// label.
    	editor.putBoolean("pauselabel", true);
    	editor.putInt("deckposition", deckposition);
    	editor.putString("card", card);
    	editor.putInt("cardid", cardid);
    	editor.putInt("numberofreps", numberofreps);
    	editor.putString("cardstring", cardstring);
    	editor.putString("repstring", repstring);
    	editor.putInt("cardscompleted", cardscompleted);
    	editor.putLong("countup", countUp);
    	editor.putLong("elapsedtimebeforepause",elapsedTimeBeforePause);
    	editor.putInt("countdown", countdown);
    	editor.putString("speechstring", speechstring);
    	editor.putBoolean("firstcardflag", firstcardflag);
    	editor.putInt("repscompleted", repscompleted);
    	editor.putBoolean("finishedflag", finishedflag);
    	editor.putBoolean("countdowncompleted", countdowncompleted);
    	// Set last so that onCreate only restores once every other key has been written.
    	editor.putBoolean("stopped", true);
    	editor.commit();
    	// Always call the superclass so it can save the view hierarchy state
    	super.onSaveInstanceState(savedInstanceState);
    }
	/**
	 * Back is handled here and never reaches super. After the first card it asks to quit and
	 * pauses the workout; before that it does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){		//when the back button is pressed, what to do
		if(keyCode == KeyEvent.KEYCODE_BACK){					//if back button is pressed
			if(firstcardflag == false){				//if the countdowns complete
				AlertDialog.Builder builder = new AlertDialog.Builder(workout.this);
				builder.setOnCancelListener(cancelListener);
				builder.setMessage("Quit Workout?")
				.setPositiveButton("Yes", dialogClickListener)
			    .setNegativeButton("No", dialogClickListener).show();
				
				if(pauselabel == false){	//if already not paused
					stopWatch.stop();
					elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
					counter.cancel();
					pause.setText("Resume");
            		pauselabel = true;
            		countdowntext.setText("");
            		workouttext.setText("Paused\n");
            		repstext1.setText("");
            		repstext2.setText("");
            		speakWords("Time paused");
				}else{
					pause.setText("Resume");	//else if already paused
				}
				return false;
			}
			return false;
		}return super.onKeyDown(keyCode, event);
	 }
	
	
	//exercise names for each suit
	private String spadeex;
 	private String diamondex;
 	private String heartex;
 	private String clubex;
 	
 	
 	/**
 	 * Reads the card id from a card string of the form "<cardid> <reps>", for example 49 from "49
 	 * 2". A non-numeric id is logged and gives 0, which matches no exercise text or image in
 	 * setTextandImage.
 	 */
 	private int getExercise(String card)
 	{
 	  String suit = card.split(" ", 2)[0];
 	  int myNum = 0;
 	    try {
 	      myNum = Integer.parseInt(suit);
 	    } catch(NumberFormatException nfe) {  
 	      System.out.println("Could not parse " + nfe); 
 	    }
 	    
 	    return myNum;
 	}
 	

	/**
	 * Reads the second field of a "<cardid> <reps>" card string, for example 2 from "49 2". The
	 * card must contain a space, because only then does split(" ", 2) have an index 1. A
	 * non-numeric value is logged and gives 0.
	 */
	private int getReps (String card)
 	{
 	  String suit = card.split(" ", 2)[1];
 	  int myNum = 0;
 	    try {
 	      myNum = Integer.parseInt(suit);
 	    } catch(NumberFormatException nfe) {  
 	      System.out.println("Could not parse " + nfe); 
 	    }
 	    
 	    return myNum;
 	}
 	
	/**
	 * Replaces shuffledCards with a freshly shuffled deck for deckid 1 to 13. Deck n holds 4*n
	 * numbered cards plus the two rest cards 53 and 54, so deck 1 has 6 cards and deck 13 has 54.
	 * Any other id leaves shuffledCards as it was.
	 */
	private void createDeck(int deckid)
	{
		List<String> cards = new ArrayList<String>();
		// Now shuffle the cards
		switch (deckid)
		{
		case 1:
			String[] e1queen = {"1 1", "2 1", "3 1", "4 1", "53 10", "54 10"};
			// Arrays.asList gives a fixed-size list backed by the array. Shuffle reorders it in
			// place, but once it is assigned to shuffledCards nothing may be added to or removed
			// from it.
			cards = Arrays.asList(e1queen);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 2:
			String[] e1jack = {"1 1","49 2", "2 1","50 2", "3 1","51 2", "4 1","52 2", "53 10", "54 10"};
			cards = Arrays.asList(e1jack);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 3: 
			String[] e1ten = {"1 1","49 2","45 3", "2 1","50 2","46 3", "3 1","51 2","47 3", "4 1","52 2","48 3", "53 10", "54 10"};
			cards = Arrays.asList(e1ten);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 4: 
			String[] e1nine = {"1 1","49 2","45 3","41 4", "2 1","50 2","46 3","42 4", "3 1","51 2","47 3","43 4", "4 1","52 2","48 3","44 4", "53 10", "54 10"};
			cards = Arrays.asList(e1nine);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 5:
			String[] e1eight = {"1 1","49 2","45 3","41 4","37 5", "2 1","50 2","46 3","42 4","38 5", "3 1","51 2","47 3","43 4","39 5", "4 1","52 2","48 3","44 4","40 5", "53 10", "54 10"};
			cards = Arrays.asList(e1eight);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 6: 
			String[] e1seven = {"1 1","49 2","45 3","41 4","37 5","33 6", "2 1","50 2","46 3","42 4","38 5","34 6", "3 1","51 2","47 3","43 4","39 5","35 6", "4 1","52 2","48 3","44 4","40 5","36 6", "53 10", "54 10"};
			cards = Arrays.asList(e1seven);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 7:
			String[] e1six = {"1 1","49 2","45 3","41 4","37 5","33 6","29 7", "2 1","50 2","46 3","42 4","38 5","34 6","30 7", "3 1","51 2","47 3","43 4","39 5","35 6","31 7", "4 1","52 2","48 3","44 4","40 5","36 6","32 7", "53 10", "54 10"};
			cards = Arrays.asList(e1six);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 8: 
			String[] e1five = {"1 1","49 2","45 3","41 4","37 5","33 6","29 7","25 8", "2 1","50 2","46 3","42 4","38 5","34 6","30 7","26 8", "3 1","51 2","47 3","43 4","39 5","35 6","31 7","27 8", "4 1","52 2","48 3","44 4","40 5","36 6","32 7","28 8", "53 10", "54 10"};
			cards = Arrays.asList(e1five);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 9: 
			String[] e1four = {"1 1","49 2","45 3","41 4","37 5","33 6","29 7","25 8","21 9", "2 1","50 2","46 3","42 4","38 5","34 6","30 7","26 8","22 9", "3 1","51 2","47 3","43 4","39 5","35 6","31 7","27 8","23 9", "4 1","52 2","48 3","44 4","40 5","36 6","32 7","28 8","24 9", "53 10", "54 10"};
			cards = Arrays.asList(e1four);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
			
		case 10: 
			String[] e1three = {"1 1","49 2","45 3","41 4","37 5","33 6","29 7","25 8","21 9","17 10", "2 1","50 2","46 3","42 4","38 5","34 6","30 7","26 8","22 9","18 10", "3 1","51 2","47 3","43 4","39 5","35 6","31 7","27 8","23 9","19 10", "4 1","52 2","48 3","44 4","40 5","36 6","32 7","28 8","24 9","20 10", "53 10", "54 10"};
			cards = Arrays.asList(e1three);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 11: 
			String[] e1two = {"1 1","49 2","45 3","41 4","37 5","33 6","29 7","25 8","21 9","17 10","13 10", "2 1","50 2","46 3","42 4","38 5","34 6","30 7","26 8","22 9","18 10","14 10", "3 1","51 2","47 3","43 4","39 5","35 6","31 7","27 8","23 9","19 10","15 10", "4 1","52 2","48 3","44 4","40 5","36 6","32 7","28 8","24 9","20 10","16 10", "53 10", "54 10"};
			cards = Arrays.asList(e1two);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 12: 
			String[] e1one = {"1 1","49 2","45 3","41 4","37 5","33 6","29 7","25 8","21 9","17 10","13 10","9 10", "2 1","50 2","46 3","42 4","38 5","34 6","30 7","26 8","22 9","18 10","14 10","10 10", "3 1","51 2","47 3","43 4","39 5","35 6","31 7","27 8","23 9","19 10","15 10","11 10", "4 1","52 2","48 3","44 4","40 5","36 6","32 7","28 8","24 9","20 10","16 10","12 10", "53 10", "54 10"};
			cards = Arrays.asList(e1one);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		
		case 13: 
			String[] e1ace = {"1 1","49 2","45 3","41 4","37 5","33 6","29 7","25 8","21 9","17 10","13 10","9 10","5 10", "2 1","50 2","46 3","42 4","38 5","34 6","30 7","26 8","22 9","18 10","14 10","10 10","6 10", "3 1","51 2","47 3","43 4","39 5","35 6","31 7","27 8","23 9","19 10","15 10","11 10","7 10", "4 1","52 2","48 3","44 4","40 5","36 6","32 7","28 8","24 9","20 10","16 10","12 10","8 10", "53 10", "54 10"};
			cards = Arrays.asList(e1ace);
			Collections.shuffle(cards); 
			shuffledCards= cards;
		break;
		}
	}
	
	/**
	 * Gives back the audio focus requested in speakWords once each phrase has been spoken.
	 */
	private TextToSpeech.OnUtteranceCompletedListener ttsOnUtteranceCompletedListener = new TextToSpeech.OnUtteranceCompletedListener(){

		@Override
		public void onUtteranceCompleted(String utteranceId) {
			if(am != null){
				am.abandonAudioFocus(afChangeListener);
			}
		}
		
	};

	@Override
	public void onInit(int status) {				//tts 
	
		if (status == TextToSpeech.SUCCESS) {
			// UK English is used only when the engine reports it with country support; otherwise
			// the device locale is used.
			if (tts.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
				tts.setLanguage(Locale.UK);
			}else{
				tts.setLanguage(Locale.getDefault());
			}
			tts.setPitch((float) 0.90);
			tts.setSpeechRate((float) 1.10);
			
			tts.setOnUtteranceCompletedListener(ttsOnUtteranceCompletedListener);
			// With speech working, the stopwatch starts here rather than in onCreate, so the first
			// countdown phrase waits for the engine. A restored state leaves the stopwatch
			// stopped.
			if(stopped == false){
				stopWatch.start();
			}
		}
		else if (status == TextToSpeech.ERROR){
			if(ttspref == true){
				Toast.makeText(getApplicationContext(), "Error occurred while starting Text-To-Speech engine, please re-install TTS from the Play Store", Toast.LENGTH_LONG).show();
				ttsfailed = true;
			}
		}
		
	}
	
	/**
	 * Speaks only when the TTS preference is on and transient, ducking audio focus is granted;
	 * otherwise the phrase is dropped. QUEUE_FLUSH cuts off anything still being spoken, so a new
	 * card's name replaces the previous phrase.
	 */
	private void speakWords(String speech) {
		
		if(ttspref==true){
			int audioFocus = am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
	        if (audioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
	        	// Setting the utterance id is what makes the engine call onUtteranceCompleted,
	        	// which gives back the focus taken here.
	        	params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "stringId");
	        	tts.speak(speech, TextToSpeech.QUEUE_FLUSH, params);
	        }
		}
	}
	
 	private void setTextandImage(int cardid, int numberofreps)
 	{

						
		// Numbered cards 1 to 52 pick their exercise by cardid modulo 4: 1 gives clubex, 2
		// spadeex, 3 heartex and 0 diamondex. Ids outside 1 to 54 leave cardstring, repstring and
		// speechstring unchanged.
		if(cardid == 1 || cardid == 49 || cardid == 45 || cardid == 41 || cardid == 37 || cardid == 33 || cardid == 29 || cardid == 25 || cardid == 21 || cardid == 17 || cardid == 13 || cardid == 9 || cardid == 5){
			cardstring = clubex + "\n";
			repstring = numberofreps*10 + " Secs";
			speechstring = clubex + "\n" + numberofreps*10 +" seconds";
		}else if(cardid == 2 || cardid == 50 || cardid == 46 || cardid == 42 || cardid == 38 || cardid == 34 || cardid == 30 || cardid == 26 || cardid == 22 || cardid == 18 || cardid == 14 || cardid == 10 || cardid == 6){
			cardstring = spadeex + "\n";
			repstring = numberofreps*10 + " Secs";
			speechstring = spadeex + "\n" + numberofreps*10 +" seconds";
		}else if(cardid == 3 || cardid == 51 || cardid == 47 || cardid == 43 || cardid == 39 || cardid == 35 || cardid == 31 || cardid == 27 || cardid == 23 || cardid == 19 || cardid == 15 || cardid == 11 || cardid == 7){
			cardstring = heartex + "\n";
			repstring = numberofreps*10 + " Secs";
			speechstring = heartex + "\n" + numberofreps*10 +" seconds";
		}else if(cardid == 4 || cardid == 52 || cardid == 48 || cardid == 44 || cardid == 40 || cardid == 36 || cardid == 32 || cardid == 28 || cardid == 24 || cardid == 20 || cardid == 16 || cardid == 12 || cardid == 8){
			cardstring = diamondex + "\n";
			repstring = numberofreps*10 + " Secs";
			speechstring = diamondex + "\n" + numberofreps*10 +" seconds";
		}else if(cardid == 53 || cardid == 54){
			cardstring = "Rest";
			repstring = resttime + " Secs";
			speechstring = "Rest for " + resttime + " seconds";
		}
		// Each card id shows the drawable of the same number. An id with no case keeps the
		// previous image.
		switch(cardid){														//show the image for the card
		case 1:
			cardimage.setImageBitmap(decodeImage(R.drawable.c1,height, width));
			break;
		case 2:
			cardimage.setImageBitmap(decodeImage(R.drawable.c2,height, width));
			break;
		case 3:
			cardimage.setImageBitmap(decodeImage(R.drawable.c3,height, width));
			break;
		case 4:
			cardimage.setImageBitmap(decodeImage(R.drawable.c4,height, width));
			break;
		case 5:
			cardimage.setImageBitmap(decodeImage(R.drawable.c5,height, width));
			break;
		case 6:
			cardimage.setImageBitmap(decodeImage(R.drawable.c6,height, width));
			break;
		case 7:
			cardimage.setImageBitmap(decodeImage(R.drawable.c7,height, width));
			break;
		case 8:
			cardimage.setImageBitmap(decodeImage(R.drawable.c8,height, width));
			break;
		case 9:
			cardimage.setImageBitmap(decodeImage(R.drawable.c9,height, width));
			break;
		case 10:
			cardimage.setImageBitmap(decodeImage(R.drawable.c10,height, width));
			break;
		case 11:
			cardimage.setImageBitmap(decodeImage(R.drawable.c11,height, width));
			break;
		case 12:
			cardimage.setImageBitmap(decodeImage(R.drawable.c12,height, width));
			break;
		case 13:
			cardimage.setImageBitmap(decodeImage(R.drawable.c13,height, width));
			break;
		case 14:
			cardimage.setImageBitmap(decodeImage(R.drawable.c14,height, width));
			break;
		case 15:
			cardimage.setImageBitmap(decodeImage(R.drawable.c15,height, width));
			break;
		case 16:
			cardimage.setImageBitmap(decodeImage(R.drawable.c16,height, width));
			break;
		case 17:
			cardimage.setImageBitmap(decodeImage(R.drawable.c17,height, width));
			break;
		case 18:
			cardimage.setImageBitmap(decodeImage(R.drawable.c18,height, width));
			break;
		case 19:
			cardimage.setImageBitmap(decodeImage(R.drawable.c19,height, width));
			break;
		case 20:
			cardimage.setImageBitmap(decodeImage(R.drawable.c20,height, width));
			break;
		case 21:
			cardimage.setImageBitmap(decodeImage(R.drawable.c21,height, width));
			break;
		case 22:
			cardimage.setImageBitmap(decodeImage(R.drawable.c22,height, width));
			break;
		case 23:
			cardimage.setImageBitmap(decodeImage(R.drawable.c23,height, width));
			break;
		case 24:
			cardimage.setImageBitmap(decodeImage(R.drawable.c24,height, width));
			break;
		case 25:
			cardimage.setImageBitmap(decodeImage(R.drawable.c25,height, width));
			break;
		case 26:
			cardimage.setImageBitmap(decodeImage(R.drawable.c26,height, width));
			break;
		case 27:
			cardimage.setImageBitmap(decodeImage(R.drawable.c27,height, width));
			break;
		case 28:
			cardimage.setImageBitmap(decodeImage(R.drawable.c28,height, width));
			break;
		case 29:
			cardimage.setImageBitmap(decodeImage(R.drawable.c29,height, width));
			break;
		case 30:
			cardimage.setImageBitmap(decodeImage(R.drawable.c30,height, width));
			break;
		case 31:
			cardimage.setImageBitmap(decodeImage(R.drawable.c31,height, width));
			break;
		case 32:
			cardimage.setImageBitmap(decodeImage(R.drawable.c32,height, width));
			break;
		case 33:
			cardimage.setImageBitmap(decodeImage(R.drawable.c33,height, width));
			break;
		case 34:
			cardimage.setImageBitmap(decodeImage(R.drawable.c34,height, width));
			break;
		case 35:
			cardimage.setImageBitmap(decodeImage(R.drawable.c35,height, width));
			break;
		case 36:
			cardimage.setImageBitmap(decodeImage(R.drawable.c36,height, width));
			break;
		case 37:
			cardimage.setImageBitmap(decodeImage(R.drawable.c37,height, width));
			break;
		case 38:
			cardimage.setImageBitmap(decodeImage(R.drawable.c38,height, width));
			break;
		case 39:
			cardimage.setImageBitmap(decodeImage(R.drawable.c39,height, width));
			break;
		case 40:
			cardimage.setImageBitmap(decodeImage(R.drawable.c40,height, width));
			break;
		case 41:
			cardimage.setImageBitmap(decodeImage(R.drawable.c41,height, width));
			break;
		case 42:
			cardimage.setImageBitmap(decodeImage(R.drawable.c42,height, width));
			break;
		case 43:
			cardimage.setImageBitmap(decodeImage(R.drawable.c43,height, width));
			break;
		case 44:
			cardimage.setImageBitmap(decodeImage(R.drawable.c44,height, width));
			break;
		case 45:
			cardimage.setImageBitmap(decodeImage(R.drawable.c45,height, width));
			break;
		case 46:
			cardimage.setImageBitmap(decodeImage(R.drawable.c46,height, width));
			break;
		case 47:
			cardimage.setImageBitmap(decodeImage(R.drawable.c47,height, width));
			break;
		case 48:
			cardimage.setImageBitmap(decodeImage(R.drawable.c48,height, width));
			break;
		case 49:
			cardimage.setImageBitmap(decodeImage(R.drawable.c49,height, width));
			break;
		case 50:
			cardimage.setImageBitmap(decodeImage(R.drawable.c50,height, width));
			break;
		case 51:
			cardimage.setImageBitmap(decodeImage(R.drawable.c51,height, width));
			break;
		case 52:
			cardimage.setImageBitmap(decodeImage(R.drawable.c52,height, width));
			break;
		case 53:
			cardimage.setImageBitmap(decodeImage(R.drawable.c53,height, width));
			break;
		case 54:
			cardimage.setImageBitmap(decodeImage(R.drawable.c54,height, width));
			break;
		}
	}
 	
 	 protected void onPause() {	//if app put into the background, stop stop watch etc
		 super.onPause();
		 // During the countdown only the stopwatch is stopped and no elapsed time is kept. A later
		 // resume rebases from countdown instead. Between the countdown and the first card
		 // nothing is paused, as the pause button does then.
		 if(countdowncompleted == false){	//still in the starting countdown
			 pause.setText("Resume");
			 pauselabel = true;
			 stopWatch.stop();
			 countdowntext.setText("");
     		workouttext.setText("Paused\n");
     		repstext1.setText("");
     		repstext2.setText("");
     		speakWords("Time paused");
     		am.abandonAudioFocus(afChangeListener);
		 }else if(firstcardflag == false){	//countdown done and a card dealt, pause the stopwatch and the card counter
			 // If already paused, the counter is already cancelled and elapsedTimeBeforePause
			 // already holds the paused time, so only the label is set.
			 if(pauselabel == false){
				 stopWatch.stop();
				 elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
				 counter.cancel();
				 pause.setText("Resume");
				 pauselabel = true;
				 countdowntext.setText("");
	     		workouttext.setText("Paused\n");
	     		repstext1.setText("");
	     		repstext2.setText("");
	     		speakWords("Time paused");
	     		am.abandonAudioFocus(afChangeListener);
			 }else{
				 pause.setText("Resume");
			 }
		 }
	 }

  	 @Override
  	 public void onDestroy() {
  		 // Pairs with the acquire in onCreate. Speech is shut down too, as a recreation ends
  		 // this activity without the quit or finish paths.
  		 mWakeLock.release();
  		 if (tts != null) {
  			 tts.shutdown();
  		 }
         super.onDestroy();
     }

  	 
  	 
  	 
 	/**
 	 * Decodes a drawable scaled down by a power of two, so that its longest side comes near the
 	 * larger screen dimension. Returns null if decoding throws.
 	 */
 	private Bitmap decodeImage(int image, int reqHeight, int reqWidth) {			//method for decoding an resource, returns a bitmap
 		
 		Bitmap b = null;
 		int IMAGE_MAX_SIZE = 0;
 		
 		if(reqHeight >= reqWidth){
 			IMAGE_MAX_SIZE = reqHeight;
 		}else{
 			IMAGE_MAX_SIZE = reqWidth;
 		}
 		
 		try {
 			
 			//Decode image size
 			BitmapFactory.Options o = new BitmapFactory.Options();
 			// The first pass reads only the dimensions, without allocating pixels.
 			o.inJustDecodeBounds = true;
 			BitmapFactory.decodeResource(getResources(), image, o);
 		
 			int height = o.outHeight;
 			int width = o.outWidth;
 			int scale = 1;
 		
 			if (height > reqHeight || width > reqWidth) {
 				// The sample size is 2 raised to the rounded number of halvings from the image's
 				// longest side to IMAGE_MAX_SIZE. A 2000 px image on an 800 px screen gives
 				// log2(2.5) ≈ 1.32, which rounds to 1, so scale is 2. A 3200 px image gives scale
 				// 4.
 				scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(height, width)) / Math.log(0.5)));
 			}
 		
 			//Decode with inSampleSize
 			BitmapFactory.Options o2 = new BitmapFactory.Options();
 			o2.inSampleSize = scale;
 			o2.inJustDecodeBounds = false;
 			b = BitmapFactory.decodeResource(getResources(), image, o2);
 		} 
 		catch (Exception e) {System.out.println("Error: "+e.toString());}
 
 		return b;
 	}
 	
	
	  /**
	   * Counts down the current card. onTick keeps extime at the whole seconds left, so that a
	   * pause can restart a new MyCount from there. onFinish deals the next card, reshuffles at
	   * the end of a deck, or ends the workout.
	   */
	  public class MyCount extends CountDownTimer{				//Class for the changing time when a new card is turned

			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
		    @Override
			public void onFinish() {							//when it finishes, load up the next card
		    	// cardscompleted only grows here, so cards skipped with the card image are not
		    	// counted.
		    	cardscompleted++;			//increase cards completed value
				if(deckposition < shuffledCards.size()-1){		//if not at the end of the deck, move to the next card
					deckposition = deckposition +1;
					card = shuffledCards.get(deckposition);			//get card at deck position
	            	cardid = getExercise(card);						//get exercise
	            	numberofreps = getReps(card);				//get number of reps
	            	setTextandImage(cardid, numberofreps);
	            	countdowntext.setText("");
	            	workouttext.setText(cardstring);
	            	repstext1.setText(repstring);
	            	repstext2.setText(repstring);
		            speakWords(speechstring);
		           	if(cardid == 53 || cardid == 54){					//if rest card
		           		counter = new MyCount(resttime*1000, 1000);
        				counter.start();
		           	}else{
		           		counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
		           		counter.start();								//start the time left current card counter
		           	}
				}else{
					deckscompleted++;
					// With numberofdecks 1, 2 or 3 the workout ends after that many decks. Any
					// other count, including 0 for a timed workout, reshuffles and keeps dealing.
					if(deckscompleted >= numberofdecks){
						if(numberofdecks == 1 || numberofdecks == 2 || numberofdecks == 3){
							finishedflag = true;
							stopWatch.stop();
							elapsedTimeBeforePause = SystemClock.elapsedRealtime() - stopWatch.getBase();
							SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
			        		SharedPreferences.Editor editor = settings.edit();
			        		editor.putBoolean("stopped", false);
			        		editor.commit();
		            		if (tts != null) {								//if there is text-to-speech running, stop it
		            			tts.stop();
		            			tts.shutdown();
		            		}
		            		//release the audio focus
		            		am.abandonAudioFocus(afChangeListener);
		            		Intent intent = new Intent(workout.this, workoutbreakdown.class);
		            		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            		intent.putExtra("Time", countUp);
		            		intent.putExtra("Cards", cardscompleted);
		            		intent.putExtra("DeckID", numberofdecks);
		            		intent.putExtra("ID", workoutid);
		            		intent.putExtra("finishedamrap", true);
		            		startActivity(intent);
		            		finish();
						}else{
							createDeck(deckid);
							deckposition = 0;
							card = shuffledCards.get(deckposition);			//get card at deck position
			            	cardid = getExercise(card);						//get exercise
			            	numberofreps = getReps(card);				//get number of reps
			            	setTextandImage(cardid, numberofreps);
				            
			            	countdowntext.setText("");
			            	workouttext.setText(cardstring);
			            	repstext1.setText(repstring);
			            	repstext2.setText(repstring);
			            	speakWords(speechstring);
			           		if(cardid == 53 || cardid == 54){					//if rest card
			           			counter = new MyCount(resttime*1000, 1000);
			           			counter.start();
			           		}else{
			           			counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
			           			counter.start();								//start the time left current card counter
			           		}
						}
					}else{
						createDeck(deckid);
						deckposition = 0;
						card = shuffledCards.get(deckposition);			//get card at deck position
		            	cardid = getExercise(card);						//get exercise
		            	numberofreps = getReps(card);				//get number of reps
		            	setTextandImage(cardid, numberofreps);
			            
		            	countdowntext.setText("");
		            	workouttext.setText(cardstring);
		            	repstext1.setText(repstring);
		            	repstext2.setText(repstring);
		            	speakWords(speechstring);
		           		if(cardid == 53 || cardid == 54){					//if rest card
		           			counter = new MyCount(resttime*1000, 1000);
		           			counter.start();
		           		}else{
		           			counter = new MyCount(((numberofreps)*10)*1000, 1000);	//set new counter for the time left for the current card
		           			counter.start();								//start the time left current card counter
		           		}
					}
				}
			}

	      @Override
		public void onTick(long millisUntilFinished) {
	    	  // Whole seconds left, truncated at each tick. A tick at 12700 ms left sets 12, and a
	    	  // resume then restarts the card with 12000 ms.
	    	  extime = (((int) millisUntilFinished) / 1000);
	    	  
	    	  	// 75000 ms left is shown as " 0:01:15".
	    	  	int seconds = (int) (millisUntilFinished / 1000);
				int hours = seconds / (60 * 60);
				int tempMint = (seconds - (hours * 60 * 60));
				int minutes = tempMint / 60;
				seconds = tempMint - (minutes * 60);
				
				if(minutes < 10){
					if(seconds < 10){
						extimevalue.setText(" "+hours+":0"+minutes+":0"+seconds);
					}else{
						extimevalue.setText(" "+hours+":0"+minutes+":"+seconds);
					}
				}else{
					if(seconds < 10){
						extimevalue.setText(" "+hours+":"+minutes+":0"+seconds);
					}else{
						extimevalue.setText(" "+hours+":"+minutes+":"+seconds);
					}
				}
	    	  
	    	  // Beeps on the ticks that show 3, 2 and 1 seconds left, when the sound preference is
	    	  // on.
	    	  if(hours == 0 && minutes == 0 && (seconds == 3 || seconds == 2 || seconds == 1)){
	    		  if(sound == true){
		    		//Calls Media Player for playing a notification sound
		    		MediaPlayer mp = MediaPlayer.create(getBaseContext(), R.raw.beep1);
					mp.start();
					//Listens for when sound has finished playing, then frees the memory for the clip
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				        @Override
				        public void onCompletion(MediaPlayer mp) {
				            mp.release();
				        }
				    });
	    		  }
	    	  }
	    	  
			}
		}


}
