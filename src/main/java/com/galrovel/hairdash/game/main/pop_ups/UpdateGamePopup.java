/*
 * Full-screen popup that dims the screen with a translucent black layer and shows a framed,
 * translated update notice. A touch anywhere runs the completion code and fades the popup out.
 * show fades it in, and resize stretches the dimming layer and keeps the frame centred.
 */
package com.galrovel.hairdash.game.main.pop_ups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.manager.TranslationManager;
import com.galrovel.hairdash.utilities.scene2d.Frame;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;

public class UpdateGamePopup extends Layer.Resizable
{
    private final TextureActor background;
    private final Frame frame;

    UpdateGamePopup(Runnable completionCode,Skin skin)
    {
        background = new TextureActor(skin.getRegion("UI/Transitions/white_background"));
        background.setColor(Color.BLACK);
        // An alpha of 0.7 leaves the scene behind faintly visible through the black layer.
        background.getColor().a = 0.7f;

        frame = new Frame("UI/GameUI/tutorial/frame",skin);

        frame.setSize(250, 151f);

        BitmapFontWrap font = FontManager.getInstance().get("data/fonts/awesome_16_style1_complete.fnt");

        ScalableLabel label = new ScalableLabel(font,25).setText(TranslationManager.getTranslationBundle().get("updateGame"));
        label.setAlignment(1);
        // Wrapping at the frame's width keeps the text inside the 250-unit-wide frame set above.
        label.setWrap(frame.getWidth());
        Layouts.centerYInParent(label,frame);

        frame.addActor(label);

        addActor(background);
        addActor(frame);
        // The popup's listener only receives touches while the popup is touchable; this action
        // sets that one second after construction, whatever the state was before.
        addAction(Actions.delay(1f, Actions.run(() ->
        {
            setTouchable(Touchable.enabled);
        })));

        addListener(new InputListener(){
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer,int button) {
                // Touch is turned off first so that further taps during the 0.1-second fade cannot
                // run completionCode again; returning true claims the touch.
                setTouchable(Touchable.disabled);
                completionCode.run();
                UpdateGamePopup.this.addAction(Actions.sequence(Actions.fadeOut(0.1f),Actions.removeActor()));
                return true;
            }
        });
    }

    @Override
    public void resize(float width, float height)
    {
        setSize(width, height);
        background.setSize(width, height);
        Layouts.center(frame, this);
    }

    @Override
    public void show()
    {
        // Alpha is reset to 0 before fading in, so the popup appears from fully transparent each
        // time show is called.
        getColor().a = 0f;
        addAction(Actions.fadeIn(0.1f));
    }
}
