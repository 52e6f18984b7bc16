/*
 * Second scene, built the same way as the first: seven pictures each start a looping song and that
 * picture's frame animation through one Generica instance, and the stop id clears both. The lock
 * button locks on a tap and unlocks only on a long press, and a locked screen ignores back.
 * onCreate binds the views and the lock listeners, requests a child-directed banner and an
 * interstitial, and logs this scene's access to Firebase Analytics. Pause and resume are passed on
 * to the song and the banner.
 */
package com.fenrorio.cancao_infantil;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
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

public class Cenario2 extends Activity {

	/**
	 * Holds this screen's player, running animation and lock flag; a new instance starts unlocked
	 * with nothing playing.
	 */
	private Generica gen = new Generica();
	private FirebaseAnalytics fbAnalitcs;
	
	
	// menu
	ImageView btn_coelhinho;
	ImageView btn_indiozinhos;
	ImageView btn_baratinha;
	ImageView btn_galinha;
	ImageView btn_sapo_pe;
	ImageView btn_cururu;
	ImageView btn_jacare;
	ImageView btn_block;
	
	private AdView adView;
	private InterstitialAd interstitial;
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls, which look up views in this layout.
		setContentView(R.layout.cenario2_novo);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		btn_coelhinho 	= findViewById(R.id.img_coelhinho);
		btn_indiozinhos = findViewById(R.id.img_indiozinhos);
		btn_baratinha 	= findViewById(R.id.img_baratinha);
		btn_galinha 	= findViewById(R.id.img_galinha);
		btn_sapo_pe 	= findViewById(R.id.img_sapo_pe);
		btn_cururu 		= findViewById(R.id.img_cururu);
		btn_jacare 		= findViewById(R.id.img_jacare);
		btn_block 		= findViewById(R.id.img_block);

		// Tapping while unlocked locks and shows the red icon; tapping again only reminds the user
		// to long-press.
		btn_block.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(!gen.fBloqueio)
					{
						btn_block.setImageResource(R.drawable.block_red);
						gen.fBloqueio=!gen.fBloqueio;
					} 
				else
				Toast.makeText(getBaseContext(), "Mantenha pressionado para desbloquear", Toast.LENGTH_SHORT).show();
			}
		});
		
		// Unlocks and restores the normal icon; returning true consumes the long press so the tap
		// handler is not also run.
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
		// Called after MobileAds.initialize and after the layout is set, because it finds the
		// banner view and loads an ad into it.
		ChamaBanner();

		// End BANNER
		
		//=========================================================================
		// FirebaseAnalytics
		fbAnalitcs = FirebaseAnalytics.getInstance(this);
		Bundle bundle = new Bundle();
		// This parameter value identifies this scene in the shared "Log" event.
		bundle.putString("Acesso_Tela", "Cen2_Cancao_Infantil_PT");
		fbAnalitcs.logEvent("Log",bundle);
		// END FirebaseAnalytics
		
		
		// ================================================
     	// INters START
	    interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_ID));

        AdRequest adRequestil = new AdRequest.Builder().build();
        // Loading starts here so the ad may be ready by the time back triggers
        // displayInterstitial.
        interstitial.loadAd(adRequestil);
		
		// ================================================
		gen.animacao = null;		
	}

	/**
	 * Maps each picture id to its song and an animation index for animar; img_parar stops the song
	 * and the animation, and unknown ids are ignored.
	 */
	public void clickImg(View v) 
	{	
		switch (v.getId()) 
		{
		case R.id.img_coelhinho:

			gen.tocarMusica(this, R.raw.coelhinho);
			animar(1);
			break;
			
		case R.id.img_indiozinhos:

			gen.tocarMusica(this, R.raw.indiozinhos);
			animar(2);
			break;
			
		case R.id.img_baratinha:

			gen.tocarMusica(this, R.raw.baratinha);
			animar(3);
			break;
			
		case R.id.img_galinha:

			gen.tocarMusica(this, R.raw.galinha);
			animar(4);
			break;
			
		case R.id.img_sapo_pe:

			gen.tocarMusica(this, R.raw.sapo_pe);
			animar(5);
			break;
			
		case R.id.img_cururu:

			gen.tocarMusica(this, R.raw.cururu);
			animar(6);
			break;
			
		case R.id.img_jacare:

			gen.tocarMusica(this, R.raw.jacare);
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
	 * Leaves only picture anima animating. Example: animar(4) resets all seven to their still
	 * images, replaces the galinha background with its animation list, keeps it in gen.animacao
	 * and starts it.
	 */
	public void animar(int anima)
	{
		// The old animation is stopped before its view's background is swapped out.
		if(gen.animacao!=null)
			gen.paraAnimacao();
		
		// Zeroing every background and then assigning the still images returns the previously
		// animated picture to its still image.
		btn_coelhinho.setBackgroundResource(0);
		btn_indiozinhos.setBackgroundResource(0);
		btn_baratinha.setBackgroundResource(0);
		btn_galinha.setBackgroundResource(0);
		btn_sapo_pe.setBackgroundResource(0);
		btn_cururu.setBackgroundResource(0);
		btn_jacare.setBackgroundResource(0);
		
		btn_coelhinho.setBackgroundResource(R.drawable.coelinho1);
		btn_indiozinhos.setBackgroundResource(R.drawable.indiozinhos1);
		btn_baratinha.setBackgroundResource(R.drawable.baratinha1);
		btn_galinha.setBackgroundResource(R.drawable.galinha1);
		btn_sapo_pe.setBackgroundResource(R.drawable.sapo_pe_1);
		btn_cururu.setBackgroundResource(R.drawable.cururu1);
		btn_jacare.setBackgroundResource(R.drawable.jacare1);
		switch (anima) {
		case 1:
			btn_coelhinho.setBackgroundResource(R.drawable.animacao_coelhinho);
			// getBackground returns the drawable just set, which must be an animation list for
			// this cast to succeed.
			gen.animacao = (AnimationDrawable) btn_coelhinho.getBackground();
			break;

		case 2:
			btn_indiozinhos.setBackgroundResource(R.drawable.animacao_indiozinhos);
			gen.animacao = (AnimationDrawable) btn_indiozinhos.getBackground();
			break;
			
		case 3:
			btn_baratinha.setBackgroundResource(R.drawable.animacao_baratinha);
			gen.animacao = (AnimationDrawable) btn_baratinha.getBackground();
			break;
			
		case 4:
			// This picture also discards its drawing cache before its background changes.
			btn_galinha.destroyDrawingCache();
			btn_galinha.setBackgroundResource(R.drawable.animacao_galinha);
			gen.animacao = (AnimationDrawable) btn_galinha.getBackground();
			break;
						
		case 5:
			btn_sapo_pe.setBackgroundResource(R.drawable.animacao_sapo_pe);
			gen.animacao = (AnimationDrawable) btn_sapo_pe.getBackground();
			break;
			
		case 6:
			btn_cururu.setBackgroundResource(R.drawable.animacao_cururu);
			gen.animacao = (AnimationDrawable) btn_cururu.getBackground();
			break;
			
		case 7:
			btn_jacare.setBackgroundResource(R.drawable.animacao_jacare);
			gen.animacao = (AnimationDrawable) btn_jacare.getBackground();
			break;
		default:
			break;
		}
			gen.animacao.start();
	}

	/**
	 * Here super.onPause runs first; the song is then paused, not released, so onResume can
	 * continue it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (gen.mp != null) {
			if (gen.mp.isPlaying()) {
				gen.mp.pause();
			}
		}
		if (adView != null) {
			adView.pause();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only a song that was paused, not stopped, resumes, because pararMusica leaves mp null.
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
		// A locked screen ignores back; when unlocked, the interstitial is shown if loaded and the
		// activity finishes.
		if (!gen.fBloqueio) {
			displayInterstitial();
			finish();
		}
	}

	private void closeApplication() {
	    this.moveTaskToBack(true);
	}
	
	@Override
	public void onDestroy() {
		Cenario2.this.setResult(1);
		super.onDestroy();
		// Frees the banner once the activity is going away.
		if (adView != null)
			adView.destroy();
	}
	
	
	public void displayInterstitial() 
	{
		// Nothing is shown when the ad has not loaded yet.
		if (interstitial.isLoaded())
		{
			interstitial.show();
			Log.i("Interstitia", "Show no Intertitial");
		}
	}
	/**
	 * Destroys any banner from an earlier call, then loads a new request with a G maximum content
	 * rating and child-directed tagging into the layout's banner view.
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
				.tagForChildDirectedTreatment(true);
		adView.loadAd(adBuilder.build());
	}
}
