package com.fenrorio.cancao_infantil;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {

	AdRequest adRequest;
	private InterstitialAd interstitial;
    private AdView adView;
    private Handler mHandler;
    private Runnable mSplashThread;

 	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);


        //Inicia Banner
        ChamaBanner();



        // Create the interstitial.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.interstitial_ID));

		// Create ad request.
		adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);

		mHandler = new Handler();
		// After 5000 ms, the interstitial is shown if it has loaded. Otherwise the intro opens
		// straight away, so the splash never waits longer than that for an ad.
		mSplashThread = new Runnable() {
			public void run() {
				// Show the ad (if ready)
				if(interstitial.isLoaded())
					interstitial.show();

				else IniciaApp();
			}
		};
		mHandler.postDelayed(mSplashThread, 5000);

   		// If the ad was shown, the intro opens only once the user closes it.
   		interstitial.setAdListener(new AdListener() {
		    @Override
		    public void onAdClosed() {
			  IniciaApp();
			}
   		});
 	}

	public void IniciaApp(){
		
         // Finishing the splash keeps it off the back stack, so pressing back from Intro does not
         // return here.
         finish();//Finaliza a Activity
         
        // Cria um novo FINTENT para passar para a nova acitivity
        Intent intent = new Intent();
        
        // Atribui o contexto atual a activity que deve ser lançada
        intent.setClass(SplashScreen.this, Intro.class);
        // Executa a activity
        startActivity(intent);
				
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.splash_screen, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	// Shows the interstitial if it has finished loading and the splash is not destroyed.
	public void displayInterstitial() {
		if (interstitial.isLoaded() && !isDestroyed()) {
			interstitial.show();
            Log.i("Interstitia","Show no Intertitial");
		}
	}

    @Override
    protected void onDestroy(){
        super.onDestroy();
        mHandler.removeCallbacks(mSplashThread);

        displayInterstitial();
    }

    public void ChamaBanner(){

        if (adView != null)
            adView.destroy();



        adView = findViewById(R.id.banner);


        Bundle extras = new Bundle();
        // The "G" rating cap and the child-directed tag keep the banner ads suitable for children.
        extras.putString("max_ad_content_rating", "G");

        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true);


        adView.loadAd (builder.build());
    }

}
