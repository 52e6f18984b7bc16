/*
 * Scene screen with seven picture buttons: tapping one plays its song through the shared Generica
 * helper and animates that picture, while a stop button halts both. Generica also holds the lock
 * flag, which the lock button sets on a tap and clears on a long press; while it is set, back is
 * ignored. onCreate binds the views, loads a child-directed banner and an interstitial, and logs a
 * screen-access event to Firebase Analytics. The lifecycle methods pause and resume the current
 * song and the banner, and leaving the screen shows the interstitial if it has loaded.
 */
package com.fenrorio.cancao_infantil;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class Cenario1 extends Activity implements Runnable{

	/**
	 * One helper per screen instance; its player, animation and lock flag are the state every
	 * handler below reads and writes.
	 */
	private Generica gen = new Generica();
	private FirebaseAnalytics fbAnalitcs;
	
	int contador = 0;
	int inicio = 0;
	/**
	 * Read by ControleDoLed's loop; the lock button clears it when tapped while already locked.
	 */
	boolean clicando = false;
	private AdView adView;
	private InterstitialAd interstitial;
	
	// menu
	ImageView btn_sol;
	ImageView btn_passarinhos;
	ImageView btn_passaros;
	ImageView btn_aranha;
	ImageView btn_cachorro;
	ImageView btn_pintinho;
	ImageView btn_fazenda;
	ImageView btn_parar;
	ImageView btn_block;

    /**
     * Background task that keeps logging while clicando stays true and logs once more when
     * cancelled.
     */
    private class ControleDoLed extends AsyncTask	
    {							

		@Override
		protected Object doInBackground(Object... params) {
			while(clicando)
			{
				 Log.i("Info", "Clicando");
			}
			return null;
		}
		@Override
	    protected void onCancelled() {
	        super.onCancelled();
	        Log.i("Info", "Nao clicando");
	    }
		
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which look up the views it
		// inflates.
		setContentView(R.layout.cenario1_novo);

		// Keeps the display from timing out while this window is shown; turning the screen off
		// would run onPause and pause the song.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final ControleDoLed  cdl = new ControleDoLed();
		
		btn_sol 		= findViewById(R.id.img_sol);
		btn_passarinhos = findViewById(R.id.img_passarinhos);
		btn_passaros 	= findViewById(R.id.img_passaros);
		btn_aranha 		= findViewById(R.id.img_aranha);
		btn_cachorro 	= findViewById(R.id.img_cachorro);
		btn_pintinho 	= findViewById(R.id.img_pintinho);
		btn_fazenda 	= findViewById(R.id.img_fazenda);
		btn_parar 		= findViewById(R.id.img_parar);
		btn_block 		= findViewById(R.id.img_block);

		// A tap only locks: the first tap turns the icon red and sets the flag, and further taps
		// while locked just show a hint to long-press and reset clicando.
		btn_block.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(!gen.fBloqueio)
				{
					btn_block.setImageResource(R.drawable.block_red);
					gen.fBloqueio=!gen.fBloqueio;
				} else
				{
					Toast.makeText(getBaseContext(), "Mantenha pressionado para desbloquear", Toast.LENGTH_SHORT).show();
					clicando= false;
				}
				
			}
		});
		 
		// A long press is the only way to unlock; returning true consumes the press so the click
		// listener does not also fire.
		btn_block.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				if(gen.fBloqueio)
				{
					btn_block.setImageResource(R.drawable.block);
					gen.fBloqueio=!gen.fBloqueio;
				}
				return true;
		        
			}
		});
		// BANNER ADMOB================================================
		MobileAds.initialize(this,getString(R.string.app_id));
		// Runs after MobileAds.initialize and after setContentView, since it finds the banner view
		// in the layout and loads an ad into it.
		ChamaBanner();

		// End BANNER
		
		//=========================================================================
		// FirebaseAnalytics
		fbAnalitcs = FirebaseAnalytics.getInstance(this);
		// Logs a generic "Log" event whose Acesso_Tela parameter names this scene, so visits can
		// be counted per screen.
		Bundle bundle = new Bundle();
		bundle.putString("Acesso_Tela", "Cen1_Cancao_Infantil_PT");
		fbAnalitcs.logEvent("Log",bundle);
		// END FirebaseAnalytics


		// ================================================
		// INters START
	     interstitial = new InterstitialAd(this);
		// The interstitial is requested now so it may be loaded by the time back is pressed;
		// displayInterstitial shows it only if loading has finished.
		interstitial.setAdUnitId(getString(R.string.interstitial_ID));

		AdRequest adRequestil = new AdRequest.Builder().build();
		interstitial.loadAd(adRequestil);

		// ================================================
		gen.animacao = null;
	}

	/**
	 * Shared click handler for the picture views: each known id plays its raw song and animates
	 * the matching picture through animar's index 1 to 7, the stop id releases the player and
	 * stops the animation, and other ids do nothing.
	 */
	public void clickImg(View v) 
	{
		
		switch (v.getId()) 
		{
		case R.id.img_sol:

			gen.tocarMusica(this, R.raw.sol);
			animar(1);
			break;
			
		case R.id.img_passarinhos:
			
			gen.tocarMusica(this, R.raw.passarinho);
			animar(2);
			break;
			
		case R.id.img_passaros:
			
			gen.tocarMusica(this, R.raw.passarinhos);
			animar(3);
			break;
			
		case R.id.img_aranha:
			
			gen.tocarMusica(this, R.raw.dona_aranha);
			animar(4);
			break;
			
		case R.id.img_cachorro:
			
			gen.tocarMusica(this, R.raw.cachorro);
			animar(5);
			break;
			
		case R.id.img_pintinho:
			
			gen.tocarMusica(this, R.raw.pintinho);
			animar(6);
			break;
			
		case R.id.img_fazenda:
			
			gen.tocarMusica(this, R.raw.fazenda);
			animar(7);
			break;
		case R.id.img_parar:
			
			gen.pararMusica();
			gen.paraAnimacao();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Shows the animation for index anima and returns every other picture to its still frame.
	 * Example: animar(3) resets all seven backgrounds, sets btn_passaros to its animation list,
	 * stores that drawable in gen.animacao and starts it.
	 */
	public void animar(int anima)
	{
		// Stops the previous picture's animation before its background is replaced.
		if(gen.animacao!=null)
			gen.paraAnimacao();
		
		// Clearing every background first and then assigning each still image puts whichever
		// picture was animating back to its static image.
		btn_sol.setBackgroundResource(0);
		btn_passarinhos.setBackgroundResource(0);
		btn_passaros.setBackgroundResource(0);
		btn_aranha.setBackgroundResource(0);
		btn_cachorro.setBackgroundResource(0);
		btn_pintinho.setBackgroundResource(0);
		btn_fazenda.setBackgroundResource(0);
		
		btn_sol.setBackgroundResource(R.drawable.sol0);
		btn_passarinhos.setBackgroundResource(R.drawable.passarinhos0);
		btn_passaros.setBackgroundResource(R.drawable.passaros0);
		btn_aranha.setBackgroundResource(R.drawable.aranha0);
		btn_cachorro.setBackgroundResource(R.drawable.cachorro0);
		btn_pintinho.setBackgroundResource(R.drawable.pintinho0);
		btn_fazenda.setBackgroundResource(R.drawable.seu_lobato0);
		
		switch (anima) {
		case 1:
			btn_sol.setBackgroundResource(R.drawable.animacao_sol);
			// The cast holds only because the resource is an animation list; keeping it in gen
			// lets the stop button and the next call to animar stop it.
			gen.animacao = (AnimationDrawable)btn_sol.getBackground();
			break;
			
		case 2:
			btn_passarinhos.setBackgroundResource(R.drawable.animacao_passarinhos);
			gen.animacao = (AnimationDrawable)btn_passarinhos.getBackground();
			break;
			
		case 3:
			btn_passaros.setBackgroundResource(R.drawable.animacao_passaros);
			gen.animacao = (AnimationDrawable)btn_passaros.getBackground();
			break;
			
		case 4:
			btn_aranha.setBackgroundResource(R.drawable.animacao_aranha);
			gen.animacao = (AnimationDrawable)btn_aranha.getBackground();
			break;
			
		case 5:
			btn_cachorro.setBackgroundResource(R.drawable.animacao_cachorro);
			gen.animacao = (AnimationDrawable)btn_cachorro.getBackground();
			break;
			
		case 6:
			btn_pintinho.setBackgroundResource(R.drawable.animacao_pintinho);
			gen.animacao = (AnimationDrawable)btn_pintinho.getBackground();
			break;
			
		case 7:
			btn_fazenda.setBackgroundResource(R.drawable.animacao_fazenda);
			gen.animacao = (AnimationDrawable)btn_fazenda.getBackground();
			break;
		default:
			break;
		}
		gen.animacao.start();
	}

	@Override
	protected void onPause() {
		// Pauses rather than releases the player, so onResume can continue the same song from
		// where it stopped.
		if (gen.mp != null) 
		{
			if (gen.mp.isPlaying()) 
				gen.mp.pause();
		}
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A player exists only while a song was chosen and not stopped, because pararMusica sets
		// it to null; that song resumes on return.
		if (gen.mp != null) {
			if (!gen.mp.isPlaying()) {
				gen.mp.start();
			}
		}
		if (adView != null) {
			adView.resume();
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		
	}
	

	@Override
	public void onBackPressed() {
		// While locked, back does nothing; otherwise the interstitial is shown if ready and the
		// activity finishes.
		if (!gen.fBloqueio) 
		{
			displayInterstitial();
			finish();
		}
	}

	private void closeApplication() {
	    this.moveTaskToBack(true);
	}
	
	@Override
	public void onDestroy() {
		this.setResult(1);
		super.onDestroy();
		// Releases the banner's resources once the activity is being destroyed.
		if (adView != null) 
			adView.destroy();
		
	}	
	public void displayInterstitial() {
		// Showing is skipped when the ad has not finished loading, so leaving the screen never
		// waits for it.
		if (interstitial.isLoaded())
		{
			interstitial.show();
			Log.i("Interstitia", "Show no Intertitial");
		}
	}
	/**
	 * Binds the banner in the layout and requests an ad rated G and tagged as child-directed; any
	 * banner from an earlier call is destroyed first, so calling this again does not leave the old
	 * one live.
	 */
	public void ChamaBanner()
	{
		if(adView!=null )
		{
			adView.destroy();
		}

		adView = findViewById(R.id.banner);
		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "G");

		AdRequest.Builder adBuilder = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.tagForChildDirectedTreatment(true).addTestDevice("77791AD9BA7708B350CF190BB13E73FD");
		adView.loadAd(adBuilder.build());
	}

	@Override
	public void run() {
	}
}
