/*
 * In development configurations, gives the home screen three small translucent squares that leave
 * home mode and, for two of them, open the editor on one of two data folders. Every square shares
 * one Lock: the layer locks it at construction and on any accepted tap, and show() releases it, so
 * at most one tap takes effect per showing. A helper Resizable registered at construction hides or
 * reveals the layer's non-Resizable children together with the main stage root. show() also
 * displays the resizables queued for it, and appearAction and transitionActionTo wrap visibility
 * changes in short timed actions.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.configuration.GameConfiguration;
import com.galrovel.hairdash.game.main.MainStage;
import com.galrovel.hairdash.game.main.UIStage;
import com.galrovel.hairdash.game.main.entities.EntitiesLayer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.Layer;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.security.Lock;
import com.galrovel.hairdash.utilities.services.ServiceProvider;

public class HomeLayer extends Layer {

    /**
     * Resizables whose show() is deferred until this layer is next shown; show() empties the array
     * afterwards, so each is shown once.
     */
    private final Array<Resizable> waitingTobeShown = new Array<>();

    /**
     * Shared by every debug square's listener; a tap is ignored while it is held.
     */
    private final Lock lock;
    private final Group group;

    public HomeLayer(EntitiesLayer entitiesLayer, UIStage uiStage, MainStage mainStage, Consumer<Boolean> movingToHome, Skin skin) {
        super(Touchable.childrenOnly);
        Utility.requireNonNull(uiStage);
        Utility.requireNonNull(entitiesLayer);
        Actor button1 = Layouts.whiteSquare(skin, 20, 20, Color.CYAN);
        Actor button2 = Layouts.whiteSquare(skin, 20, 20, Color.RED);
        Actor button3 = Layouts.whiteSquare(skin, 20, 20, Color.GREEN);
        button1.setX(390);
        // Each square starts at the right edge of the previous one, giving x = 390, 410 and 430
        // for 20-wide squares.
        button2.setX(button1.getRight());
        button3.setX(button2.getRight());
        lock = new Lock();
        group = new Group();
        // Transform off skips a per-group matrix, and alpha 0.4 draws the squares translucent.
        group.setTransform(false);
        group.getColor().a = 0.4f;
        // Debug buttons are only added in development builds
        if(ServiceProvider.get(GameConfiguration.class).isDevelopment()) {
            group.addActor(button1);
            group.addActor(button2);
            group.addActor(button3);
            button1.setY(60);
            button2.setY(60);
            button3.setY(60);
        }
        // childrenOnly lets touches reach the squares, while hits on the empty area of the
        // full-size group are not taken by the group itself.
        group.setTouchable(Touchable.childrenOnly);
        addActor(group);
        createDefaultResizableHidingEverythingHACK(mainStage);

        // Returning true even while locked still claims the touch. The cyan square leaves home
        // mode and, after the fade-out, opens the editor on the default data folder.
        button1.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (lock.isLocked()) {
                    return true;
                }
                lock.lock();
                movingToHome.accept(false);
                transitionActionTo(() -> mainStage.startEditorModeButtonHit("data/files/"));
                return true;
            }
        });
        button1.setTouchable(Touchable.enabled);

        // The red square only leaves home mode, and its lock stays held until show() releases it.
        button2.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (lock.isLocked()) {
                    return true;
                }
                lock.lock();
                movingToHome.accept(false);
                return true;
            }
        });
        button2.setTouchable(Touchable.enabled);
        // The green square opens the editor on the DEBUG_MAX folder. The transition is only
        // queued, so movingToHome still runs before the editor starts.
        button3.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (lock.isLocked()) {
                    return true;
                }
                lock.lock();
                transitionActionTo(() -> mainStage.startEditorModeButtonHit("data/files/DEBUG_MAX/"));
                movingToHome.accept(false);
                return true;
            }
        });
        button3.setTouchable(Touchable.enabled);

        button1.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (lock.isLocked()) {
                    return true;
                }
                lock.lock();
                transitionActionTo(() -> mainStage.startEditorModeButtonHit("data/files/DEBUG_MAX/"));
                movingToHome.accept(false);
                return true;
            }
        });
        button1.setTouchable(Touchable.enabled);

        // Sizes the group to the layer, then starts hidden and locked, so taps do nothing until
        // show().
        resize(getWidth(), getHeight());
        setVisible(false);
        lock.lock();
    }

    @Override
    public void show() {
        super.show();
        // Within this class, this is the one place the debug squares' lock is released.
        lock.unlock();
        for(Resizable resizable: waitingTobeShown) {
            resizable.show();
        }
        waitingTobeShown.clear();
    }

    // Toggles every non-resizable child of this layer together with the main stage root
    private void createDefaultResizableHidingEverythingHACK(MainStage mainStage) {
        Resizable defaultResizableHACK = new Resizable() {
            @Override
            public void setVisible(boolean visible) {
                // Both branches skip Resizable children, so registered resizables keep control of
                // their own visibility.
                if(visible) {
                    for(Actor actor: HomeLayer.this.getChildren()) {
                        if(actor instanceof Resizable) {
                            continue;
                        }
                        actor.setVisible(true);
                    }
                    mainStage.getRoot().setVisible(true);
                } else {
                    for(Actor actor: HomeLayer.this.getChildren()) {
                        if(actor instanceof Resizable) {
                            continue;
                        }
                        actor.setVisible(false);
                    }
                    mainStage.getRoot().setVisible(false);
                }
            }

            @Override
            public void resize(float width, float height) {
            }
        };
        addResizable(defaultResizableHACK);
        defaultResizableHACK.show();
    }

    /**
     * Fades the whole layer out over 0.1 s before running continuation.
     */
    private void transitionActionTo(Runnable continuation) {
        addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.run(continuation)));
    }

    @Override
    public void resize(float width, float height) {
        super.resize(width, height);
        // The group always covers the full layer, so the squares' fixed x and y are measured from
        // the layer origin.
        group.setBounds(0,0, getWidth(), getHeight());
    }

    public void appearAction(Consumer<Layer> addLayer, Runnable nextAction) {
        // Hides at once, then after 0.1 s becomes visible and runs nextAction before handing
        // itself to addLayer.
        setVisible(false);
        addAction(
                Actions.delay(0.1f,
                        Actions.sequence(
                                Actions.visible(true),
                                Actions.run(() -> {
                                    nextAction.run();
                                    addLayer.accept(this);
                                }))));
    }
}
