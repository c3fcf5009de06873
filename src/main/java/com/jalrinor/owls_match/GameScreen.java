/*
 * Drives the libGDX render loop through three states. The first frame loads the outlined fonts and
 * draws a loading label. The second loads all assets and initialises game progress. Every later
 * frame updates frame timing, touch, the scene transition and ads, then renders the scene into a
 * single sprite batch. A countdown in frame-scaled ticks limits how often requestAd asks the
 * activity to post a resume message that may show an interstitial, and clearAdCooldown lets the
 * activity reset it.
 */
package com.jalrinor.owls_match;

import com.jalrinor.owls_match.core.Globals;
import com.jalrinor.owls_match.core.TouchHelper;
import com.jalrinor.owls_match.game.shop.AdManager;
import com.jalrinor.owls_match.data.GameProgress;
import com.jalrinor.owls_match.core.services.ConsentManager;
import com.jalrinor.owls_match.screens.SceneTransition;
import com.jalrinor.owls_match.text.AssetLoader;
import com.jalrinor.owls_match.text.FontAssets;
import com.jalrinor.owls_match.text.GameStrings;
import com.jalrinor.owls_match.scene.SceneActor;
import com.jalrinor.owls_match.view.text.TextLabel;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GameScreen extends ApplicationAdapter {

    private MainActivity activity;
    private int state = 0;
    private SpriteBatch batch;
    /**
     * Counts down by Globals.deltaScale each running frame, so the starting 300 lasts about 300
     * frames, or five seconds at 60 fps; at zero or below, requestAd may fire.
     */
    private float adCooldown = 300.0f;

    public GameScreen(MainActivity activity)
    {
        this.activity = activity;
    }

    private void updateAds()
    {
        // The cooldown ticks every frame, whether or not the scene changed.
        if(adCooldown > 0.0f) adCooldown -= Globals.deltaScale;
        // Clamps overshoot: with 2.5 left and a scale of 3 the value would reach -0.5, and is set
        // back to 0.
        if(adCooldown < 0) adCooldown = 0;

        // consumeChanged is called before the ad-free check, so the change flag is cleared every
        // frame even when ads are disabled; ads are considered only on frames where a transition
        // changed.
        if(!SceneTransition.getInstance().consumeChanged()) return;

        if(GameProgress.getInstance().isAdFree())
        {
            System.out.println("Disabled Ads");
            return;
        }

        // Only transition type 1 asks for an ad; requestAd still applies the cooldown.
        if(SceneTransition.getInstance().getType() == 1)
            requestAd();
    }

    private void updateFrameScale()
    {
        try
        {
            // Converts frame time into multiples of a 60 fps frame: a 1/30 s frame gives 2.0, a
            // 1/120 s frame gives 0.5 and is raised to 1, and a long stall is capped at 5.
            Globals.deltaScale = 60.0f * Gdx.graphics.getDeltaTime();
            if(Globals.deltaScale < 1) Globals.deltaScale = 1;
            if(Globals.deltaScale > 5) Globals.deltaScale = 5;
        } catch (Exception e) { Globals.deltaScale = 1; }

    }

    @Override
    public void create()
    {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        batch = new SpriteBatch();
        Globals.screenWidth = Gdx.graphics.getWidth();
        // offscreenY is given the screen height.
        Globals.screenHeight = Globals.offscreenY = Gdx.graphics.getHeight();

        ConsentManager.getInstance().requestConsentInfo();
    }

    @Override
    public void render()
    {
        switch(state)
        {
            // Draws the loading label on the first frame, so something is on screen before the
            // blocking loads of state 1 run on the next frame.
            case 0:
                FontAssets.loadOutlined();
                SceneActor label = new TextLabel(FontAssets.titleFont, GameStrings.loadingText[GameStrings.language]);
                label.setCenterPosition(0.5f, 0.5f);

                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                batch.begin();
                label.draw(batch);
                batch.end();

                state = 1;
                break;
            case 1:
                // Assets are loaded before GameProgress.init, and both finish before state 2
                // starts updating scenes.
                AssetLoader.loadAll();
                GameProgress.getInstance().init();
                state = 2;
                break;
            case 2:
                // Frame scale is computed before the scene update so this frame's step is used,
                // and updateAds runs after the update so it sees a transition change made in this
                // frame.
                updateFrameScale();
                TouchHelper.update();
                SceneTransition.getInstance().update();
                updateAds();

                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                batch.begin();
                SceneTransition.getInstance().render(batch);
                batch.end();
                break;
        }
    }

    @Override
    public void dispose()
    {
        batch.dispose();
    }

    public void requestAd()
    {
        // Fires when the cooldown has run out or Globals.ignoreAdCooldown is set. It re-arms the
        // countdown to AdManager.interstitialCooldown before posting to the activity, which may
        // clear it again if no interstitial was shown.
        if (adCooldown <= 0 || Globals.ignoreAdCooldown)
        {
            adCooldown = AdManager.interstitialCooldown;
            activity.postResumeGame();
        }
    }

    public void clearAdCooldown()
    {
        adCooldown = 0;
    }
}
