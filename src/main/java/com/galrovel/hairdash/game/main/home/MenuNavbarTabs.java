/*
 * Lays out a row of tab buttons and keeps one focused at a time. Each tab pairs a button with a
 * supplier that builds its content. A touch on an unfocused button goes through focusTab, which
 * unpresses and narrows every registered button and discards every content actor built so far. It
 * then presses and widens the chosen button and builds that tab's content again.
 */
package com.galrovel.hairdash.game.main.home;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Value;
import com.badlogic.gdx.utils.ObjectMap;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.security.Lock;

public class MenuNavbarTabs extends Table
{
    final ObjectMap<MenuNavbarTabButton, Supplier<Actor>>tabsCreators = new ObjectMap<>(5);
    final ObjectMap<MenuNavbarTabButton, Actor>tabsCreated = new ObjectMap<>();
    final ObjectMap<MenuNavbarTabButton, Container<MenuNavbarTabButton>>buttonsContainers = new ObjectMap<>();

    MenuNavbarTabs()
    {
    }

    void addTab(final MenuNavbarTabButton button, final Supplier<Actor>actorSupplier, final Lock lock)
    {
        tabsCreators.put(button,actorSupplier);
        // Both branches unlock the lock, so a touch on the tab that is already focused releases it
        // without rebuilding the content.
        Layouts.addStrictLockTouchdownListener(button,lock,()->
        {
            if(button.isFocused())
            {
                lock.unlock();
                return ;
            }
            focusTab(button);
            lock.unlock();
        });

        final Container<MenuNavbarTabButton>buttonContainer = Layouts.container(button).fill();
        add(buttonContainer);
        buttonsContainers.put(button,buttonContainer);
        pack();
    }


    /**
     * The button must have come through addTab, because its container and supplier are looked up
     * in maps filled only there.
     */
    void focusTab(final MenuNavbarTabButton button)
    {
        focusTab(button,tabsCreators.get(button));
    }

    void focusTab(final MenuNavbarTabButton button,final Supplier<Actor>actorSupplier)
    {
        for (final ObjectMap.Entry<MenuNavbarTabButton, Supplier<Actor>> tabEntry : tabsCreators.entries())
        {
            final MenuNavbarTabButton tabButton = tabEntry.key;
            tabButton.unPress();
            // Unfocused buttons take 17.5% of this table's width and the focused one 30%. With a
            // table 1000 wide, that is 175 and 300.
            buttonsContainers.get(tabButton).width(Value.percentWidth(0.175f,this));
            final Actor createdActor = tabsCreated.get(tabButton);
            if(createdActor != null)
            {
                createdActor.remove();
                tabsCreated.remove(tabButton);
            }
        }
        button.press();
        buttonsContainers.get(button).width(Value.percentWidth(0.3f,this));
        invalidateHierarchy();
        final Actor actorToCreate = tabsCreated.get(button);
        if(actorToCreate != null)
            actorToCreate.remove();
        tabsCreated.put(button,actorSupplier.get());
    }
}
