/*
 * Shows a menu of two scenario buttons whose images blink, plays intro music while in the
 * foreground, and loads a child-directed banner ad. A Timer thread fires every three seconds and
 * posts each tick to the main thread through the handler, which flips the shared troca flag and
 * swaps both button images. Tapping a button opens Cenario1 or Cenario2 behind a brief progress
 * dialog. The back key asks whether to exit, cancel or rate the app. Music starts in onResume and
 * stops in onPause, and the timer is cancelled in onDestroy.
 */
package com.fenrorio.cancao_infantil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Timer;
import java.util.TimerTask;

public class Intro extends Activity {

    ImageView btnCen1;
    ImageView btnCen2;

    ProgressDialog progressDialog;

    Timer timerAsyc;
    TimerTask timerTaskAsync;
    /**
     * Created during field initialisation, so it is bound to the thread constructing the activity,
     * the main thread, where the button views must be changed.
     */
    Handler handler = new Handler();
    Intent i;
    /**
     * Its music is started in onResume and stopped in onPause.
     */
    Generica gen = new Generica();
    private AdView adView;

    LinearLayout layoutAnuncio;

    private FirebaseAnalytics fbAnalitcs;
    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);



        //Incializar o Firebase Admob
        MobileAds.initialize(this, getString(R.string.app_id));


        //Inicia Banner
        ChamaBanner();


        //Inicializar o FirebaseAnalytics
        fbAnalitcs = FirebaseAnalytics.getInstance(this);

        //Envia evento para o Firebase
        Bundle bundle = new Bundle();


        //Acesso_Tela
        bundle.putString("Acesso_Tela","Intro_Cancao_Infantil_PT");
        fbAnalitcs.logEvent("Log", bundle);



        // The screen stays on only while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        btnCen1 = findViewById(R.id.btnCen1);
        btnCen2 = findViewById(R.id.btnCen2);


        timerAsyc = new Timer();

        // The task runs on the Timer's background thread, so it hands trocaImg to the handler
        // instead of touching views directly.
        timerTaskAsync = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            trocaImg();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };

        // A delay of 0 and a period of 3000 ms give the first swap at once: the _1 frames at 0 s,
        // the _0 frames at 3 s, the _1 frames again at 6 s.
        timerAsyc.schedule(timerTaskAsync, 0, 3000);


    }


    public void onStart(){
        super.onStart();
    }

    public void onStop(){
        super.onStop();
    }

    /**
     * Request code 1 is passed when starting the chosen scenario, and the wait dialog is shown
     * first.
     */
    private synchronized void iniciarPrograma( int cen){

        telaAguarde();

        if(cen == 1)
            i = new Intent(Intro.this, Cenario1.class);
        if (cen == 2)
            i = new Intent(Intro.this, Cenario2.class);

        startActivityForResult( i, 1);
    }

    public void telaAguarde() {
        // The dialog is cancelable, and a helper thread dismisses it about 120 ms later, whether
        // the sleep finishes or is interrupted.
        progressDialog = ProgressDialog.show(Intro.this, "Aguarde !!","Carregando a tela...", false, true);

        new Thread() {
            public void run() {
                try{
                    sleep(120);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
        }.start();
    }



    public void clickIntro( View v) {
        int id = v.getId();
        if (id == R.id.btnCen1) {
            iniciarPrograma(1);
        }
        else
        if (id == R.id.btnCen2) {
            iniciarPrograma(2);
        }
    }

        //Ao apertar o botão de voltar, abre uma caixa de opção
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Checking for a repeat count of 0 keeps a held key from stacking several dialogs.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
            {
                AlertDialog.Builder bld = new AlertDialog.Builder(this);
                bld.setTitle(R.string.titulo_sair);
                bld.setMessage(R.string.msg_confirmacaosair);
                bld.setPositiveButton(R.string.sim,new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        finish();
                    }});
                // The button does nothing more than close the dialog.
                bld.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                bld.setNeutralButton(R.string.avaliar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        //Enviar o usuario para o PlayStore para avalicar o APP
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The market scheme opens the store listing for this package.
                        intent.setData(Uri.parse("market://details?id=com.fenrorio.cancao_infantil"));
                        startActivity(intent);

                    }
                });

                bld.create().show();
                // Returning true consumes the press, so the default back handling does not finish
                // the activity.
                return true;

            }
            else
                return super.onKeyDown(keyCode, event);

        }

    @Override
    protected void onPause()
    {
        super.onPause();

        if (adView != null)
            adView.pause();

        gen.pararMusica();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (adView != null)
            adView.resume();

        gen.tocarMusica(this, R.raw.intro);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops further ticks from posting image swaps after the activity is gone.
        timerAsyc.cancel();
    }


    public void ChamaBanner(){

        // When called again, the earlier banner is destroyed before the view is looked up and
        // reloaded.
        if (adView != null)
            adView.destroy();



        adView = findViewById(R.id.banner);


        Bundle extras = new Bundle();
        // Limits ads to the "G" content rating, and the request is also tagged as child-directed.
        extras.putString("max_ad_content_rating", "G");

        AdRequest.Builder builder = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true);


        adView.loadAd (builder.build());
    }



    // Each tick shows the other frame of both scenario buttons, so the menu blinks.
    private boolean troca = false;

        private void trocaImg() {
        // When troca is true both buttons show their _1 frames, and when it is false they show
        // their _0 frames.
        troca = !troca;
        btnCen1.setImageResource(troca ? R.drawable.btn_cen1_1 : R.drawable.btn_cen1_0);
        btnCen2.setImageResource(troca ? R.drawable.btn_cen2_1 : R.drawable.btn_cen2_0);
    }

    public class task implements Runnable {

        public void run() {

            // Because i resets to 0 on reaching 200, the loop never ends and swaps the images
            // roughly every 200 iterations on whatever thread runs it.
            for(int i=0; i<201; i++) {
                if (i == 200) {
                    trocaImg();
                  i=0;
                }
            }

        }
    }

}
