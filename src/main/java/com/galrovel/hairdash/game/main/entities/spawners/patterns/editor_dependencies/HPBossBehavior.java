/*
 * Keeps an editable, ordered list of boss behaviors for a boss HP node in the editor, and shows
 * the count of behaviors under a simple HP visual. A green button above the visual opens a popup
 * panel on the shared popin overlay. The panel lists every behavior with controls to insert after
 * it, replace it, move it up or down, delete it, and edit its float arguments and animation name
 * through platform text input. Every list change goes through callbacks built in
 * displayBehaviorManagerPanel. Each callback changes the behaviors array and then rebuilds the
 * whole panel, so the entry indices captured by listeners stay in step with the array. Direction
 * comes from the wrapped simple HP view, and copy deep-copies the behavior list into a new node.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.Direction;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehaviors;
import com.galrovel.hairdash.game.main.entities.spawners.EnemyBuilderHPType;
import com.galrovel.hairdash.graphics.BaseGroup;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.fonts.BitmapFontWrap;
import com.galrovel.hairdash.utilities.fonts.FontManager;
import com.galrovel.hairdash.utilities.scene2d.ColorUtils;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.LockListener;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.ScalableLabel;
import com.galrovel.hairdash.utilities.scene2d.TextureActor;
import com.galrovel.hairdash.utilities.security.Lock;

public class HPBossBehavior extends EditorNodeHPView {

    private static final Color ENTRY_BACKGROUND = ColorUtils.genColor("ce9056");
    /**
     * Entries whose behavior type reports isGivesHP use this colour, both in the managed list and
     * in the type chooser; other entries use ENTRY_BACKGROUND or the chooser's own colour.
     */
    private static final Color HP_ENTRY_COLOR = Color.LIME;
    /**
     * Overlay that hosts the manager panel and the type chooser. Calling toFront on every frame
     * keeps it last among its parent's children, so it is drawn above its siblings and is hit
     * first by touches.
     */
    private final NonOpaqueResizable popin = new NonOpaqueResizable() {
        @Override
        public void act(float delta) {
            super.act(delta);
            toFront();
        }
    };
    /**
     * Order of this array is the order of entries in the panel. Every panel edit mutates it in
     * place.
     */
    private Array<HPBossBehaviorArgumentsData> behaviors;
    private final EditorNodeSimpleHPView visualHP;
    /**
     * Opens the manager panel with no entry flashing (-1) and without scrolling to the bottom.
     */
    private final Runnable addBehavior;

    public Array<HPBossBehaviorArgumentsData> getBehaviors() {
        return behaviors;
    }

    /**
     * Stores the given array itself, not a copy, so later panel edits change the caller's array.
     * The count label picks up the new size on its next frame.
     */
    public void setBehaviors(Array<HPBossBehaviorArgumentsData> behaviors) {
        this.behaviors = behaviors;
    }

    public HPBossBehavior(Skin skin) {
        super(Touchable.enabled);
        // childrenOnly lets touches on empty overlay space pass through, so only the panel's
        // actors react.
        popin.setTouchable(Touchable.childrenOnly);
        this.behaviors = new Array<>();
        visualHP = new EditorNodeSimpleHPView(skin);
        BitmapFontWrap hudFont = FontManager.getInstance().get("COMSPOT_BLACK_70");
        // Re-reads behaviors.size on every act, so the count follows adds, deletes and
        // setBehaviors without any explicit update.
        final ScalableLabel hpLabel = new ScalableLabel(hudFont, 10) {
            @Override
            public void act(float delta) {
                super.act(delta);
                setText(String.valueOf(behaviors.size));
            }
        }.text(String.valueOf(behaviors.size));
        this.visualHP.addActor(hpLabel);
        Layouts.centerYInParent(hpLabel, visualHP);
        // Puts the count label below the visual, at 1.75 label heights under its origin.
        hpLabel.setY(-hpLabel.getHeight() * 1.75f);
        this.addBehavior = () -> displayBehaviorManagerPanel(skin, -1, false);

        // create top button opening the behavior manager panel
        BaseGroup addButton = new BaseGroup(0, 0, visualHP.getWidth(), visualHP.getHeight() * 2f, Touchable.enabled, false);
        TextureActor addButtonSquare = Layouts.whiteSquare(skin, visualHP.getWidth(), visualHP.getHeight() * 2f, Color.GREEN);
        ScalableLabel addButtonContent = Layouts.text("m", 16, Color.WHITE);
        addButton.addActor(addButtonSquare);
        addButton.addActor(addButtonContent);
        Layouts.center(addButtonContent, addButton);
        // Vertical stack that holds the padding group, which in turn holds the add button.
        VerticalGroup entries = new VerticalGroup();
        entries.setTouchable(Touchable.enabled);
        entries.space(1f);
        addButton.setTouchable(Touchable.enabled);
        addButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                HPBossBehavior.this.addBehavior.run();
                return true;
            }
        });
        BaseGroup buttonAndEntriesPadding = new BaseGroup(Touchable.enabled); // will stop "clicks" from propagating to parent
        buttonAndEntriesPadding.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops the touch from bubbling up to this node, so a press on the button area
                // triggers only the panel and not this node's own listeners.
                event.setBubbles(false);
                return true;
            }
        });
        buttonAndEntriesPadding.addActor(addButton);
        Layouts.centerXInParent(visualHP, this);
        Layouts.centerXInParent(entries, this);
        Layouts.copySize(buttonAndEntriesPadding, visualHP);
        // Same width as the visual but only as tall as the button, which is twice the visual's
        // height.
        buttonAndEntriesPadding.setHeight(addButton.getHeight());
        entries.setY(visualHP.getY());
        entries.addActor(buttonAndEntriesPadding);
        addActor(visualHP);
        addActor(entries);
        // Hands the overlay to the editor cache's resizable consumer, so it lives outside this
        // node. That is why remove() takes it out separately.
        EditorCache.getCache().getAddResizable().accept(popin);
    }

    /**
     * Builds a square button as tall as the given panel (20 by 20 for a 20-high entry), filled
     * with the given hex colour, with the label centred on it.
     */
    private static BaseGroup createButton(Skin skin, BaseGroup contentPanel, String color, String value) {
        BaseGroup b = new BaseGroup(0, 0, contentPanel.getHeight(), contentPanel.getHeight(), Touchable.enabled, false);
        TextureActor bs = Layouts.whiteSquare(skin, contentPanel.getHeight(), contentPanel.getHeight(), ColorUtils.genColor(color));
        ScalableLabel bl = Layouts.text(value, 20, Color.WHITE);
        b.addActor(bs);
        b.addActor(bl);
        Layouts.center(bl, b);
        return b;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public boolean remove() {
        // The overlay is parented outside this node, so it must be removed explicitly or it would
        // stay on screen after the node is gone.
        popin.remove();
        return super.remove();
    }

    /**
     * Builds a 400 by 250 panel that re-centres itself in the overlay on every frame. playFocus is
     * the index of the entry to flash, with -1 for none. Every mutating callback ends in refresh,
     * which discards the panel and calls this method again with new arguments.
     */
    private void displayBehaviorManagerPanel(Skin skin, Integer playFocus, Boolean doScrollToBottom) {
        popin.setVisible(true);
        BaseGroup content = new BaseGroup(0, 0, 400, 250, Touchable.enabled, false) {
            @Override
            public void act(float delta) {
                super.act(delta);
                Layouts.centerInParent(this, popin);
            }
        };
        TextureActor contentBackground = TextureActor.of(skin, "UI/Transitions/white_background");
        Layouts.copySize(contentBackground, content);
        contentBackground.setColor(ColorUtils.genColor("f1ae70"));
        content.addActor(contentBackground);

        // refresh panel content
        BiConsumer<Integer, Boolean> refresh = (i, b) -> {
            content.remove();
            // Also drops any type chooser or dismiss layer still on the overlay, so a rebuild
            // always starts from an empty overlay.
            popin.clearChildren();
            popin.setVisible(true);
            displayBehaviorManagerPanel(skin, i, b);
        };
        // remove behavior at given position and reset UI to behaviors list
        Consumer<Integer> removeCallback = pos -> {
            behaviors.removeIndex(pos);
            refresh.accept(-1, false);
        };
        // move behavior up in list and reset UI to behaviors list
        Consumer<Integer> upCallback = pos -> {
            // The first entry cannot move up. The method returns without a rebuild.
            if (pos == 0) {
                return;
            }
            // Example: for [A, B, C] and pos 2, removing C gives [A, B]; inserting it at 1 gives
            // [A, C, B]. The refresh then flashes index 1, which is C.
            HPBossBehaviorArgumentsData b = behaviors.removeIndex(pos);
            behaviors.insert(pos - 1, b);
            refresh.accept(pos - 1, false);
        };
        // move behavior down in list and reset UI to behaviors list
        Consumer<Integer> downCallback = pos -> {
            // The last entry cannot move down. The method returns without a rebuild.
            if (pos == behaviors.size - 1) {
                return;
            }
            HPBossBehaviorArgumentsData b = behaviors.removeIndex(pos);
            behaviors.insert(pos + 1, b);
            refresh.accept(pos + 1, false);
        };
        // Hides the overlay and leaves behaviors unchanged.
        Runnable closeCallback = () -> {
            content.remove();
            popin.clearChildren();
            popin.setVisible(false);
        };
        // add behavior at given position and reset UI to behaviors list
        BiConsumer<Integer, HPBossBehaviorArgumentsData> addCallback = (pos, b) -> {
            // pos may equal behaviors.size, which appends. The entry "+" button passes i + 1, so
            // picking from row 1 inserts at 2. The rebuild always scrolls to the bottom, whatever
            // pos is.
            behaviors.insert(pos, b);
            refresh.accept(pos, true);
        };
        // replace behavior at given position and reset UI to behaviors list
        BiConsumer<Integer, HPBossBehaviorArgumentsData> replaceCallback = (pos, b) -> {
            behaviors.set(pos, b);
            refresh.accept(pos, false);
        };
        // behaviors.size is read when a type is picked, not when the panel is built, so the bottom
        // "+" row always appends.
        Runnable displayBehaviorAdditionList = () -> displayBehaviorList(skin, b -> addCallback.accept(behaviors.size, b));
        populateBehaviorsPanel(skin, content, removeCallback, closeCallback, displayBehaviorAdditionList, upCallback, downCallback, replaceCallback, addCallback, doScrollToBottom, playFocus);

        popin.addActor(content);
    }

    /**
     * Create scroll panel items and fill behavior entries in content in order of behaviors references
     *
     * @param playFocus                  index of the behavior entry to play a focus animation on, -1 for none
     * @param doScrollToBottom           scroll the view to the bottom of the list
     * @param removeCallback             callback for when a behavior is deleted
     * @param upCallback                 callback for when a behavior is moved one position up the list
     * @param downCallback               callback for when a behavior is moved one position down the list
     * @param closeBehaviorPanelcallback callback for when the close button is pressed
     */
    private void populateBehaviorsPanel(Skin skin, BaseGroup content, Consumer<Integer> removeCallback, Runnable closeBehaviorPanelcallback, Runnable addBehaviorcallback,
                                        Consumer<Integer> upCallback, Consumer<Integer> downCallback, BiConsumer<Integer, HPBossBehaviorArgumentsData> replaceCallback,
                                        BiConsumer<Integer, HPBossBehaviorArgumentsData> addCallback, Boolean doScrollToBottom, Integer playFocus) {
        VerticalGroup wrapper = new VerticalGroup();
        wrapper.space(2);
        ScrollPane listPane = new ScrollPane(wrapper);
        listPane.setSize(content.getWidth(), content.getHeight());
        content.addActor(listPane);
        int index = 0;
        for (HPBossBehaviorArgumentsData eba : behaviors) {
            final int i = index;
            // i == playFocus unboxes playFocus, and -1 matches no index, so no entry flashes.
            wrapper.addActor(createBehaviorEntry(skin, content.getWidth(), removeCallback, upCallback, downCallback, replaceCallback, addCallback, i, eba, i == playFocus));
            index++;
        }
        wrapper.addActor(createAndAddAddBehaviorEntry(skin, content.getWidth(), addBehaviorcallback));
        // Lays out the pane first so its scroll extent covers every entry before the bottom scroll
        // is applied.
        listPane.layout();
        if (doScrollToBottom) {
            listPane.setScrollPercentY(1f);
        }
        // Added after the list so it sits above it. It is placed at the panel's top-left corner,
        // with x left at 0.
        content.addActor(createAndAddCloseButton(skin, content.getHeight(), closeBehaviorPanelcallback));
    }

    /**
     * display a scrollable list of behavior types. clicking on any entry passes a new behavior
     * with default arguments to the given callback
     */
    private void displayBehaviorList(Skin skin, Consumer<HPBossBehaviorArgumentsData> addCallback) {
        NonOpaqueResizable popin = this.popin;
        // Chooser panel, 400 by 320, placed on the same overlay above the manager panel.
        final BaseGroup content = new BaseGroup(0, 0, 400, 320, Touchable.enabled, false);
        TextureActor contentBackground = TextureActor.of(skin, "UI/Transitions/white_background");
        Layouts.copySize(contentBackground, content);
        contentBackground.setColor(ColorUtils.genColor("f3cf92"));
        content.addActor(contentBackground);

        BitmapFontWrap hudFont = FontManager.getInstance().get("COMSPOT_BLACK_70");
        VerticalGroup wrapper = new VerticalGroup();
        wrapper.space(2);
        ScrollPane listPane = new ScrollPane(wrapper);
        listPane.setSize(content.getWidth(), content.getHeight());
        content.addActor(listPane);
        final Color nameLabelBackground = ColorUtils.genColor("dfA167");
        // One row for each behavior type. A "(*)" suffix marks types whose getArgument is above 0.
        for (BossBehaviors.BossBehaviorType b : BossBehaviors.BossBehaviorType.values()) {
            BaseGroup entry = new BaseGroup(0, 0, content.getWidth(), 20, Touchable.enabled, false);
            TextureActor entryBK = Layouts.whiteSquare(skin, entry.getWidth(), entry.getHeight(), b.isGivesHP() ? HP_ENTRY_COLOR : nameLabelBackground);
            ScalableLabel name = new ScalableLabel(hudFont, 20).text(b.name() + (b.getArgument() > 0 ? "(*)" : ""));
            entry.addActor(entryBK);
            entry.addActor(name);
            Layouts.center(name, entry);
            wrapper.addActor(entry);
            entry.addListener(new InputListener() {
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    // Returning true claims the touch, so this listener also receives the matching
                    // touchUp.
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    // A cancelled touch focus happens when the scroll pane takes over a drag, so
                    // scrolling the list does not pick a type.
                    if (event.isTouchFocusCancel()) {
                        return;
                    }
                    // The new behavior gets getArgument values, each 1.0. For example, a type
                    // taking 2 arguments starts as [1.0, 1.0].
                    Array<Float> behaviorArguments = new Array<>();
                    for (int i = 0; i < b.getArgument(); i++) {
                        behaviorArguments.add(1f);
                    }
                    addCallback.accept(new HPBossBehaviorArgumentsData(b, behaviorArguments));
                    content.remove();
                }
            });
        }
        // Transparent layer the size of the overlay, added before the chooser so it sits behind
        // it. A touch outside the chooser closes both without adding anything.
        BaseGroup popinContent = new BaseGroup(0, 0, popin.getWidth(), popin.getHeight(), Touchable.enabled, false);
        popinContent.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                content.remove();
                popinContent.remove();
                return true;
            }
        });
        popin.addActor(popinContent);
        popin.addActor(content);
        Layouts.centerInParent(content, popin);
    }

    /**
     * create behavior list scrollPane entry and return it
     */
    private Actor createBehaviorEntry(Skin skin, float viewWidth, Consumer<Integer> removeBehaviorcall, Consumer<Integer> upCallback,
                                      Consumer<Integer> downCallback, BiConsumer<Integer, HPBossBehaviorArgumentsData> replaceCallback,
                                      BiConsumer<Integer, HPBossBehaviorArgumentsData> addCallback, int i, HPBossBehaviorArgumentsData eba, boolean doPlayFocus) {
        // Builds one 20-high row. The name sits at x = 10, the buttons are aligned to the right
        // edge, and the argument and animation labels follow the name.
        BaseGroup entry = new BaseGroup(0, 0, viewWidth, 20, Touchable.enabled, false);
        TextureActor entryBackground = Layouts.whiteSquare(skin, entry.getWidth(), entry.getHeight(), eba.typedBehavior().isGivesHP() ? HP_ENTRY_COLOR : ENTRY_BACKGROUND);
        ScalableLabel entryName = Layouts.text(eba.typedBehavior().name(), 18, Color.WHITE);
        BaseGroup addBehaviorButton = createButton(skin, entry, "4ed139", "+");
        BaseGroup replaceBehaviorButton = createButton(skin, entry, "54aef2", "m");
        BaseGroup moveUpButton = createButton(skin, entry, "8e5d34", "/\\");
        BaseGroup moveDownButton = createButton(skin, entry, "8e5d34", "\\/");
        TextureActor trashIcon = Layouts.whiteSquare(skin, entry.getHeight(), entry.getHeight(), ColorUtils.genColor("e52b2b"));

        // lock shared by all of this entry's controls to prevent parallel interactions
        final Lock valueLock = new Lock();

        // Opens the type chooser. The choice is inserted right after this entry, at i + 1. The
        // lock is released as soon as the chooser is shown, not when a type is picked.
        addBehaviorButton.addListener(new LockListener(valueLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                displayBehaviorList(skin, b -> addCallback.accept(i + 1, b));
                lock.unlock();
            }
        });

        // replace behavior button
        replaceBehaviorButton.addListener(new LockListener(valueLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                // The picked type replaces this entry at index i, and the new behavior gets
                // default arguments and the default animation.
                displayBehaviorList(skin, b -> replaceCallback.accept(i, b));
                lock.unlock();
            }
        });

        moveUpButton.addListener(new LockListener(valueLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                upCallback.accept(i);
                lock.unlock();
            }
        });

        moveDownButton.addListener(new LockListener(valueLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                downCallback.accept(i);
                lock.unlock();
            }
        });

        // The trash square is a plain texture actor, so it needs touch enabled before its listener
        // can fire.
        trashIcon.setTouchable(Touchable.enabled);
        trashIcon.addListener(new LockListener(valueLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointerID, int button, Lock lock) {
                removeBehaviorcall.accept(i);
                lock.unlock();
            }
        });

        entry.addActor(entryBackground);
        entry.addActor(entryName);
        entry.addActor(addBehaviorButton);
        entry.addActor(replaceBehaviorButton);
        entry.addActor(moveUpButton);
        entry.addActor(moveDownButton);
        entry.addActor(trashIcon);
        Layouts.centerYInParent(entryName, entry);
        entryName.setX(10f);
        // Buttons are laid out from the right with 1-pixel gaps. For a 400-wide row with 20-wide
        // buttons: trash at 380, down at 359, up at 338, replace at 317, add at 296.
        trashIcon.setX(entry.getWidth() - trashIcon.getWidth());
        moveDownButton.setX(trashIcon.getX() - moveDownButton.getWidth() - 1f);
        moveUpButton.setX(moveDownButton.getX() - moveUpButton.getWidth() - 1f);
        replaceBehaviorButton.setX(moveUpButton.getX() - replaceBehaviorButton.getWidth() - 1f);
        addBehaviorButton.setX(replaceBehaviorButton.getX() - addBehaviorButton.getWidth() - 1f);

        if (doPlayFocus) {
            // The original colour is copied before it is overwritten. The background then flashes
            // white and fades back to that colour over one second.
            Color ebkOldColor = new Color(entryBackground.getColor());
            entryBackground.setColor(Color.WHITE);
            entryBackground.addAction(Actions.color(ebkOldColor, 1f));
        }
        int j = 0;
        // Argument labels run left to right after the name, with 5-pixel gaps. x keeps advancing
        // so the animation label lands after the last argument.
        float x = entryName.getRight() + 5f;
        for (Float argument : eba.arguments()) {
            // Captures this label's argument position for the listener, because j keeps changing
            // in the loop.
            final int finalJ = j;
            final ScalableLabel value = Layouts.text(String.valueOf(argument), 18, Color.WHITE);
            value.setColor(ColorUtils.genColor("ffbdbd"));
            entry.addActor(value);
            Layouts.centerYInParent(value, entry);
            value.setX(x);
            x += value.getWidth() + 5f;

            value.setTouchable(Touchable.enabled);
            value.addListener(new LockListener(valueLock) {
                @Override
                protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                    // The dialog answers later through this callback. It writes straight into the
                    // entry's arguments array, which is the same object held in behaviors, so no
                    // panel rebuild is needed.
                    final Input.TextInputListener callback = new Input.TextInputListener() {
                        @Override
                        public void input(String text) {
                            try {
                                // Input that does not parse as a float leaves both the argument
                                // and the label unchanged. The label shows the text as typed, so
                                // "2" stays "2" rather than "2.0".
                                eba.arguments().set(finalJ, Float.valueOf(text));
                            } catch (NumberFormatException e) {
                                return;
                            }
                            value.text(text);
                        }

                        @Override
                        public void canceled() {

                        }
                    };
                    // Opens the platform text dialog titled "Argument" with empty text and a hint.
                    // The lock is freed right after the dialog opens, not when it is answered.
                    Gdx.input.getTextInput(callback, "Argument", "", "argument");
                    lock.unlock();
                }
            });

            j++;
        }
        // Animation label, placed after the last argument label, or after the name when there are
        // no arguments.
        final ScalableLabel value = Layouts.text(eba.animation(), 18, Color.WHITE);
        value.setColor(ColorUtils.genColor("d4ffbd"));
        entry.addActor(value);
        Layouts.centerYInParent(value, entry);
        value.setX(x);
        value.setTouchable(Touchable.enabled);
        value.addListener(new LockListener(valueLock) {
            @Override
            protected void touchDownLocked(InputEvent event, float x, float y, int pointer, int button, Lock lock) {
                final Input.TextInputListener callback = new Input.TextInputListener() {
                    @Override
                    public void input(String text) {
                        // Any text is accepted, including an empty string.
                        eba.animation(text);
                        value.text(text);
                    }

                    @Override
                    public void canceled() {

                    }
                };
                Gdx.input.getTextInput(callback, "Animation", "", "animation");
                lock.unlock();
            }
        });
        return entry;
    }

    private Actor createAndAddAddBehaviorEntry(Skin skin, float viewWidth, Runnable addBehaviorCallback) {
        // Full-width green row, 30 high, with a centred "+". The caller adds it below the last
        // entry.
        BaseGroup entry = new BaseGroup(0, 0, viewWidth, 30, Touchable.enabled, false);
        TextureActor entryBackground = Layouts.whiteSquare(skin, entry.getWidth(), entry.getHeight(), ColorUtils.genColor("4ed139"));
        ScalableLabel addLabel = Layouts.text("+", 24, Color.WHITE);
        entry.addActor(entryBackground);
        entry.addActor(addLabel);
        Layouts.center(addLabel, entry);
        entry.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                addBehaviorCallback.run();
                return true;
            }
        });
        return entry;
    }

    private Actor createAndAddCloseButton(Skin skin, float fullHeight, Runnable closeBehaviorPanelcallback) {
        // 15 by 15 red square at the panel's top-left corner: y = fullHeight - 15, and x is left
        // at 0.
        TextureActor closeButton = Layouts.whiteSquare(skin, 15, 15, ColorUtils.genColor("e52b2b"));
        closeButton.setTouchable(Touchable.enabled);
        closeButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                closeBehaviorPanelcallback.run();
                return true;
            }
        });
        closeButton.setY(fullHeight - closeButton.getHeight());
        return closeButton;
    }

    @Override
    public void switchSide(Direction requestedDirection) {
        // Direction is kept only by the wrapped simple HP view. This node and its getters delegate
        // to it.
        visualHP.switchSide(requestedDirection);
    }

    @Override
    public Direction getDirection() {
        return visualHP.getDirection();
    }

    @Override
    public String[] getHPs() {
        // A single-element array holding the name of the current direction.
        return new String[]{visualHP.getDirection().name()};
    }

    @Override
    public void unSelect() {
    }

    @Override
    public void select() {
    }

    @Override
    public EnemyBuilderHPType getHPType() {
        return EnemyBuilderHPType.SIMPLE;
    }

    @Override
    public EditorNodeHPView copy(Skin skin) {
        // The new node builds its own overlay and count label in its constructor. Each entry is
        // copied through its copy method, so argument edits in the copy do not reach this node's
        // list. The direction is copied last.
        HPBossBehavior hpBossBehavior = new HPBossBehavior(skin);
        Array<HPBossBehaviorArgumentsData> copies = new Array<>(behaviors.size);
        for (HPBossBehaviorArgumentsData eb : behaviors) {
            copies.add(eb.copy());
        }
        hpBossBehavior.setBehaviors(copies);
        hpBossBehavior.switchSide(getDirection());
        return hpBossBehavior;
    }

    @Override
    public HPBossBehavior asHPBossBehavior() {
        return this;
    }

    @Override
    public boolean isHPBossBehavior() {
        return true;
    }
}
