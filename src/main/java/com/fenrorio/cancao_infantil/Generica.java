/*
 * Holds the playback state that one screen's methods share: a single MediaPlayer, the running
 * AnimationDrawable and the lock flag. tocarMusica always releases the current player before
 * creating the next one, so at most one song plays per instance.
 */
package com.fenrorio.cancao_infantil;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

public class Generica {

	
	
	AnimationDrawable animacao;
	MediaPlayer mp = null;
	boolean fBloqueio = false;
	
	public Generica()
	{}
	
	public void tocarMusica(final Context ctx, final int musica) {
		pararMusica();

		mp = MediaPlayer.create(ctx, musica);
		// restart the same song when it finishes, looping it
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			public void onCompletion(MediaPlayer mp) 
			{
				tocarMusica(ctx, musica);
			}
		});
		mp.start();
	}

	public void pararMusica() 
	{
		if (mp != null) 
		{
			mp.stop();
			// Releasing after stop frees the player, and nulling it marks that no song is loaded
			// for onResume and later calls.
			mp.release();
			mp = null;
		} else
		{
				mp = null;
		}
	}
	
	public void paraAnimacao()
	{
		// The reference is dropped only when the animation was running; a stopped one stays
		// referenced.
		if(animacao != null) {
		if(animacao.isRunning())
		{
			 animacao.stop();
			 animacao = null;
		}}
	}
	
}
