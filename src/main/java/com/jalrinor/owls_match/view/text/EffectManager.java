/*
 * Keeps one shared stack of popups plus loose scene actors and an optional step-sequence overlay.
 * Each update first moves a black backdrop's alpha toward its target, then advances the overlay,
 * every actor, and only the newest popup. Rendering draws actors, then popups from oldest to
 * newest with the backdrop just below the newest, then the overlay on top.
 */
package com.jalrinor.owls_match.view.text;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.textures.UiRegions;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.popup.Popup;
import com.jalrinor.owls_match.sequence.StepSequence;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

public class EffectManager {
	
	private static EffectManager instance;
	
	private ArrayList<Popup> effects;
	private ArrayList<SceneActor> actors;
	private SceneActor background;
	private StepSequence overlay;

	/**
	 * Backdrop alpha, raised by fadeStep per scaled update while any popup is queued and lowered
	 * to 0 after; it stops rising once it reaches fadeMax, which takes 12 updates at deltaScale 1.
	 */
	private float fade = 0;
	private final float fadeStep = 0.045f;
	private final float fadeMax = 0.5f;
	
	private EffectManager() {
		effects = new ArrayList<>();
		actors = new ArrayList<>();

		background = new SceneActor();
		background.setRegion(UiRegions.menuPanel);
		background.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	/**
	 * Drops the shared instance so the next getInstance() builds a fresh, empty one.
	 */
	public static void reset() {
		instance = null;
	}
	
	public static EffectManager getInstance() {
		if (instance == null) {
			instance = new EffectManager();
		}
		return instance;
	}
	
	private void updateFade() {
		if (!effects.isEmpty()) {
			if (fade < fadeMax) {
				fade += fadeStep * Globals.deltaScale;
			}
		}
		else {
			if (fade > 0) {
				fade -= fadeStep * Globals.deltaScale;
			}
			
			if (fade < 0) {
				fade = 0;
			}
		}
		
		background.setColor(0, 0, 0, fade);
	}
	
	private void updateActors() {
		for (int i = 0; i < actors.size(); i++) {
			actors.get(i).update();
			if (actors.get(i).isDead()) {
				actors.remove(i);
				// Steps back after a removal so the element shifted into slot i is not skipped.
				i--;
			}
		}
	}

	private void updateOverlay() {
		if (overlay != null) {
			overlay.update();

			if (overlay.isFinished()) {
				overlay = null;
			}
		}
	}
	
	private void updateEffects() {
		if (effects.isEmpty()) {
			return;
		}
		
		effects.get(0).update();

		// Checks size again because the popup's own update may have emptied the list, for example
		// through clear().
		if (effects.size() > 0) {
			if (effects.get(0).isDead()) {
				effects.remove(0);
			}
		}
	}
	
	public void addActor(SceneActor actor) {
		actors.add(actor);
	}

	public void addEffect(Popup ePopup) {
        // Inserts at the front, so index 0 is the newest popup and the only one updateEffects
        // advances.
        effects.add(0, ePopup);
	}

	public void clear() {
		effects.clear();
		actors.clear();
	}
	
	public void render(SpriteBatch sb) {
		if (!actors.isEmpty()) {
			for (int i = 0; i < actors.size(); i++) {
				actors.get(i).draw(sb);
			}
		}

		if (!effects.isEmpty()) {
			for (int i = effects.size() - 1; i >= 0; i--) {
				// The backdrop goes just before the newest popup, dimming the older popups and the
				// actors while the top one stays bright.
				if (i == 0) {
					background.draw(sb);
				}
				
				effects.get(i).draw(sb);
			}
		}
		else if (fade > 0) {
			background.draw(sb);
		}

		if (overlay != null) {
			overlay.draw(sb);
		}
	}

	public boolean isEmpty() {
	    return effects.isEmpty();
    }

	public void setOverlay(StepSequence overlay) {
		this.overlay = overlay;

		overlay.startStep();
	}

	public void update() {
		updateFade();
		updateOverlay();
		updateActors();
		updateEffects();
	}
}
