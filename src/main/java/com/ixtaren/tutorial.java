/*
 * Shows the detail page for one exercise, chosen by an integer index passed in the launching
 * Intent. onCreate inflates the layout and requests a banner ad. It then uses the index twice: as
 * a position in the exercises string array for the title, and as the key of an if/else chain that
 * picks the muscle and description strings and up to three still frames. The index must follow the
 * order of that array, because the list screen that starts this activity sends the array position
 * of the tapped name.
 */
package com.ixtaren;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class tutorial extends Activity {
	
	private List<String> exerciselist = new ArrayList<String>();
	/**
	 * Index of the exercise to show; it stays 0 when the Intent carries no extras, so a bare
	 * launch shows the first exercise.
	 */
	private int exID = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);
		
		  // Requests an ad into the banner view from the layout using a default AdRequest,
		  // whichever exercise is shown.
		  AdView adview = (AdView) findViewById(R.id.adView8);
		  AdRequest re = new AdRequest();
		  adview.loadAd(re);
		
		// The same array fills the list in the tabbed screen, so an index there and here refers to
		// the same exercise.
		String[] exercises = this.getResources().getStringArray(R.array.exercises);
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			// Bundle.getInt returns 0 when the key is absent, so extras without "ID" also fall
			// back to the first exercise.
			exID = extras.getInt("ID");
		}
		
		// These lookups must come after setContentView, since the views exist only once
		// R.layout.tutorial is inflated.
		TextView exercisename = (TextView)findViewById(R.id.exercisename);
		TextView muscle = (TextView)findViewById(R.id.exercisemuscles);
		TextView desc = (TextView)findViewById(R.id.exercisedescrip);
		ImageView ex1 = (ImageView)findViewById(R.id.eximage1);
		ImageView ex2 = (ImageView)findViewById(R.id.eximage2);
		ImageView ex3 = (ImageView)findViewById(R.id.eximage3);
		
		
		// There is no bounds check: a negative ID, or one at or past the array length, throws
		// ArrayIndexOutOfBoundsException here before any branch runs.
		exercisename.setText(exercises[exID]);
		
		// Each branch sets the muscle and description text. IDs 0 through 4 set no images, so the
		// three image views keep whatever the layout gives them. An ID that is valid in the array
		// but above 36 matches no branch and gets only its title.
		if(exID == 0){
			muscle.setText(this.getResources().getString(R.string.runforwardmuscles));
			desc.setText(this.getResources().getString(R.string.runforwarddesc));
		}
		
		else if(exID == 1){
			muscle.setText(this.getResources().getString(R.string.runbackwardsmuscles));
			desc.setText(this.getResources().getString(R.string.runbackwardsdesc));
		}
		
		else if(exID == 2){
			muscle.setText(this.getResources().getString(R.string.runonspotmuscles));
			desc.setText(this.getResources().getString(R.string.runonspotdesc));
		}
		
		else if(exID == 3){
			muscle.setText(this.getResources().getString(R.string.runhighkneesmuscles));
			desc.setText(this.getResources().getString(R.string.runhighkneesdesc));
		}
		
		else if(exID == 4){
			muscle.setText(this.getResources().getString(R.string.runkickbacksmuscles));
			desc.setText(this.getResources().getString(R.string.runkickbacksdesc));
		}
		
		else if(exID == 5){
			muscle.setText(this.getResources().getString(R.string.jumpingjacksmuscles));
			desc.setText(this.getResources().getString(R.string.jumpingjacksdesc));
			// The three views hold frames from left to right. Most branches repeat the first frame
			// in the third view, so for ID 5 the views show jumpingjack01, jumpingjack02,
			// jumpingjack01.
			ex1.setImageResource(R.drawable.jumpingjack01);
			ex2.setImageResource(R.drawable.jumpingjack02);
			ex3.setImageResource(R.drawable.jumpingjack01);
		}
		else if(exID == 6){
			muscle.setText(this.getResources().getString(R.string.crosscountryskimuscles));
			desc.setText(this.getResources().getString(R.string.crosscountryskidesc));
			ex1.setImageResource(R.drawable.crosscountryski01);
			ex2.setImageResource(R.drawable.crosscountryski02);
			ex3.setImageResource(R.drawable.crosscountryski01);
		}
		else if(exID == 7){
			muscle.setText(this.getResources().getString(R.string.lateraljumpsmuscles));
			desc.setText(this.getResources().getString(R.string.lateraljumpsdesc));
			ex1.setImageResource(R.drawable.lateraljump01);
			ex2.setImageResource(R.drawable.lateraljump02);
			ex3.setImageResource(R.drawable.lateraljump01);
		}
		else if(exID == 8){
			muscle.setText(this.getResources().getString(R.string.lateralskijumpsmuscles));
			desc.setText(this.getResources().getString(R.string.lateralskijumpsdesc));
			ex1.setImageResource(R.drawable.lateralskijump01);
			ex2.setImageResource(R.drawable.lateralskijump02);
			ex3.setImageResource(R.drawable.lateralskijump01);
		}
		else if(exID == 9){
			muscle.setText(this.getResources().getString(R.string.jumpingobliquetwistsmuscles));
			desc.setText(this.getResources().getString(R.string.jumpingobliquetwistsdesc));
			ex1.setImageResource(R.drawable.jumpingobliquetwist01);
			ex2.setImageResource(R.drawable.jumpingobliquetwist02);
			ex3.setImageResource(R.drawable.jumpingobliquetwist01);
		}
		else if(exID == 10){
			muscle.setText(this.getResources().getString(R.string.squatsmuscles));
			desc.setText(this.getResources().getString(R.string.squatsdesc));
			ex1.setImageResource(R.drawable.e016);
			ex2.setImageResource(R.drawable.e017);
			ex3.setImageResource(R.drawable.e016);
		}
		else if(exID == 11){
			muscle.setText(this.getResources().getString(R.string.squatjumpsmuscles));
			desc.setText(this.getResources().getString(R.string.squatjumpsdesc));
			// ID 11 is one of the few entries with three distinct frames (e021, e022, e023); IDs
			// 32, 35 and 36 are the others.
			ex1.setImageResource(R.drawable.e021);
			ex2.setImageResource(R.drawable.e022);
			ex3.setImageResource(R.drawable.e023);
		}
		else if(exID == 12){
			muscle.setText(this.getResources().getString(R.string.aboutfacesquatjumpsmuscles));
			desc.setText(this.getResources().getString(R.string.aboutfacesquatjumpsdesc));
			// ID 12 sets only the outer two views and reuses e021, the first frame of ID 11. The
			// middle view is left as the layout set it, and IDs 14 and 18 do the same.
			ex1.setImageResource(R.drawable.e021);
			ex3.setImageResource(R.drawable.e76);
		}
		else if(exID == 13){
			muscle.setText(this.getResources().getString(R.string.sumosquatsmuscles));
			desc.setText(this.getResources().getString(R.string.sumosquatsdesc));
			ex1.setImageResource(R.drawable.sumosquat01);
			ex2.setImageResource(R.drawable.sumosquat02);
			ex3.setImageResource(R.drawable.sumosquat01);
		}
		else if(exID == 14){
			muscle.setText(this.getResources().getString(R.string.aboutfacesumosquatsmuscles));
			desc.setText(this.getResources().getString(R.string.aboutfacesumoosquatsdesc));
			ex1.setImageResource(R.drawable.sumosquat02);
			ex3.setImageResource(R.drawable.sumosquat03);
		}
		else if(exID == 15){
			muscle.setText(this.getResources().getString(R.string.sumosquatjumpingjacksmuscles));
			desc.setText(this.getResources().getString(R.string.sumosquatjumpingjacksdesc));
			ex1.setImageResource(R.drawable.sumosquatjack01);
			ex2.setImageResource(R.drawable.sumosquatjack02);
			ex3.setImageResource(R.drawable.sumosquatjack01);
		}
		else if(exID == 16){
			muscle.setText(this.getResources().getString(R.string.frontkicksmuscles));
			desc.setText(this.getResources().getString(R.string.frontkicksdesc));
			// ID 16 sets only the middle view and borrows the second frame of ID 17. IDs 19, 20
			// and 21 likewise fill only the middle view.
			ex2.setImageResource(R.drawable.squatkick02);					
		}
		else if(exID == 17){
			muscle.setText(this.getResources().getString(R.string.frontsquatkicksmuscles));
			desc.setText(this.getResources().getString(R.string.frontsquatkicksdesc));
			ex1.setImageResource(R.drawable.squatkick01);
			ex2.setImageResource(R.drawable.squatkick02);
			ex3.setImageResource(R.drawable.squatkick01);
		}
		else if(exID == 18){
			muscle.setText(this.getResources().getString(R.string.sidekickmuscles));
			desc.setText(this.getResources().getString(R.string.sidekickdesc));
			ex1.setImageResource(R.drawable.sidekick01);
			ex3.setImageResource(R.drawable.sidekick02);
		}
		else if(exID == 19){
			muscle.setText(this.getResources().getString(R.string.boxingjabsmuscles));
			desc.setText(this.getResources().getString(R.string.boxingjabsdesc));
			ex2.setImageResource(R.drawable.boxingjab01);
			
		}
		else if(exID == 20){
			muscle.setText(this.getResources().getString(R.string.boxinguppercutsmuscles));
			desc.setText(this.getResources().getString(R.string.boxinguppercutsdesc));
			ex2.setImageResource(R.drawable.boxinguppercut01);
		}
		else if(exID == 21){
			muscle.setText(this.getResources().getString(R.string.boxinghooksmuscles));
			desc.setText(this.getResources().getString(R.string.boxinghooksdesc));
			ex2.setImageResource(R.drawable.boxinghook01);
		}
		else if(exID == 22){
			muscle.setText(this.getResources().getString(R.string.squatjabsmuscles));
			desc.setText(this.getResources().getString(R.string.squatjabsdesc));
			// ID 22 combines frames from other entries: e017 from ID 10 in the outer views and the
			// jab frame of ID 19 in the middle.
			ex1.setImageResource(R.drawable.e017);
			ex2.setImageResource(R.drawable.boxingjab01);
			ex3.setImageResource(R.drawable.e017);
		}
		else if(exID == 23){
			muscle.setText(this.getResources().getString(R.string.woodchopsmuscles));
			desc.setText(this.getResources().getString(R.string.woodchopsdesc));
			// ID 23 puts the second jumping-jack frame from ID 5 in the outer views, around its
			// own woodchop frame.
			ex1.setImageResource(R.drawable.jumpingjack02);
			ex2.setImageResource(R.drawable.woodchop02);
			ex3.setImageResource(R.drawable.jumpingjack02);
		}
		else if(exID == 24){
			muscle.setText(this.getResources().getString(R.string.airballslamsmuscles));
			desc.setText(this.getResources().getString(R.string.airballslamsdesc));
			ex1.setImageResource(R.drawable.airballslam01);
			ex2.setImageResource(R.drawable.airballslam02);
			ex3.setImageResource(R.drawable.airballslam01);
		}
		else if(exID == 25){
			// ID 25 sets text only; like IDs 0 to 4, all three image views keep their layout
			// content.
			muscle.setText(this.getResources().getString(R.string.skippingmuscles));
			desc.setText(this.getResources().getString(R.string.skippingdesc));
			
		}
		else if(exID == 26){
			muscle.setText(this.getResources().getString(R.string.mountainclimbersmuscles));
			desc.setText(this.getResources().getString(R.string.mountainclimbersdesc));
			ex1.setImageResource(R.drawable.e008);
			ex2.setImageResource(R.drawable.e009);
			ex3.setImageResource(R.drawable.e008);
		}
		else if(exID == 27){
			muscle.setText(this.getResources().getString(R.string.plankjacksmuscles));
			desc.setText(this.getResources().getString(R.string.plankjacksdesc));
			ex1.setImageResource(R.drawable.plankjacks01);
			ex2.setImageResource(R.drawable.plankjacks02);
			ex3.setImageResource(R.drawable.plankjacks01);
		}
		else if(exID == 28){
			muscle.setText(this.getResources().getString(R.string.lateralplankhopsmuscles));
			desc.setText(this.getResources().getString(R.string.lateralplankhopsdesc));
			ex1.setImageResource(R.drawable.lateralplankhop01);
			ex2.setImageResource(R.drawable.lateralplankhop02);
			ex3.setImageResource(R.drawable.lateralplankhop01);
		}
		else if(exID == 29){
			muscle.setText(this.getResources().getString(R.string.crunchesmuscles));
			desc.setText(this.getResources().getString(R.string.crunchesdesc));
			ex1.setImageResource(R.drawable.e049);
			ex2.setImageResource(R.drawable.e050);
			ex3.setImageResource(R.drawable.e049);					
		}
		else if(exID == 30){
			muscle.setText(this.getResources().getString(R.string.vcrunchesmuscles));
			desc.setText(this.getResources().getString(R.string.vcrunchesdesc));
			ex1.setImageResource(R.drawable.e051);
			ex2.setImageResource(R.drawable.e052);
			ex3.setImageResource(R.drawable.e051);					
		}
		else if(exID == 31){
			muscle.setText(this.getResources().getString(R.string.jackknivesmuscles));
			desc.setText(this.getResources().getString(R.string.jackknivesdesc));
			ex1.setImageResource(R.drawable.e053);
			ex2.setImageResource(R.drawable.e054);
			ex3.setImageResource(R.drawable.e053);					
		}
		else if(exID == 32){
			muscle.setText(this.getResources().getString(R.string.russiantwistsmuscles));
			desc.setText(this.getResources().getString(R.string.russiantwistsdesc));
			ex1.setImageResource(R.drawable.e055);
			ex2.setImageResource(R.drawable.e057);
			ex3.setImageResource(R.drawable.e056);				
		}
		else if(exID == 33){
			muscle.setText(this.getResources().getString(R.string.bicyclesmuscles));
			desc.setText(this.getResources().getString(R.string.bicyclesdesc));
			ex1.setImageResource(R.drawable.bicycle01);		
			ex2.setImageResource(R.drawable.bicycle02);
			ex3.setImageResource(R.drawable.bicycle01);
		}
		else if(exID == 34){
			muscle.setText(this.getResources().getString(R.string.flutterkicksmuscles));
			desc.setText(this.getResources().getString(R.string.flutterkicksdesc));
			ex1.setImageResource(R.drawable.flutterkick01);
			ex2.setImageResource(R.drawable.flutterkick02);
			ex3.setImageResource(R.drawable.flutterkick01);
		}
		else if(exID == 35){
			// IDs 35 and 36 share the outer frames b01 and b03 and differ only in the middle one:
			// b02 here, b04 for ID 36.
			muscle.setText(this.getResources().getString(R.string.pushupbupreesmuscles));
			desc.setText(this.getResources().getString(R.string.pushupburpeesdesc));
			ex1.setImageResource(R.drawable.b01);
			ex2.setImageResource(R.drawable.b02);
			ex3.setImageResource(R.drawable.b03);
		}
		else if(exID == 36){
			// This is the highest ID handled. An exercise added to the array past this point needs
			// its own branch and resources, or it shows only its title.
			muscle.setText(this.getResources().getString(R.string.bupreesmuscles));
			desc.setText(this.getResources().getString(R.string.burpeesdesc));
			ex1.setImageResource(R.drawable.b01);
			ex2.setImageResource(R.drawable.b04);
			ex3.setImageResource(R.drawable.b03);
		}
	}
}
