/*
 * Tests how touch listeners share one Lock: free and strict touchdown listeners from Layouts, a
 * LockListener subclass that takes the lock on press and keeps it on click, and a CustomButton
 * that refuses a press while the lock is held. JUnit makes a new instance for each test, so each
 * test starts with an unlocked lock and a zero count.
 */
package com.galrovel.hairdash.utilities.scene2d;

import static com.galrovel.hairdash.GameBoot.tap;
import static com.galrovel.hairdash.utilities.scene2d.Taps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.galrovel.hairdash.GdxTestSupport;
import com.galrovel.hairdash.utilities.security.Lock;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class LockListenerTest {
    private final Lock lock = new Lock();
    private final AtomicInteger runs = new AtomicInteger();

    /**
     * The 10 by 10 size puts a touch at 5,5 inside the actor and one at 50,50 outside it.
     */
    private static Actor button() {
        Actor actor = new Actor();
        actor.setSize(10, 10);
        return actor;
    }

    @Test
    public void touchdownListenersShareTheLock() {
        Actor free = Layouts.addLockTouchdownListener(button(), lock, runs::incrementAndGet);
        Actor strict = Layouts.addStrictLockTouchdownListener(button(), lock, runs::incrementAndGet);
        // The free listener runs and leaves the lock free (count 1), and the strict one runs and
        // keeps it (count 2). With the lock then held, both later taps are refused, so the count
        // stays at 2.
        tap(free);
        assertFalse(lock.isLocked());
        tap(strict);
        assertTrue(lock.isLocked());
        tap(free);
        tap(strict);
        assertEquals(2, runs.get());
    }

    @Test
    public void clickKeepsTheLockAndReleaseOutsideGivesItBack() {
        Actor play = button();
        play.addListener(new LockListener(lock) {
            @Override
            protected void buttonClick(InputEvent event, float x, float y, int pointer, int button) {
                runs.incrementAndGet();
            }
        });
        tap(play);
        assertEquals(1, runs.get());
        assertTrue(lock.isLocked());
        // The click kept the lock, so this press is refused and the count stays at 1.
        tap(play);
        assertEquals(1, runs.get());

        lock.unlock();
        touch(play, true, 5, 5);
        // A release outside the actor is no click, so nothing runs and the lock taken on the press
        // is given back.
        touch(play, false, 50, 50);
        assertEquals(1, runs.get());
        assertFalse(lock.isLocked());
    }

    /**
     * A press refused because another flow holds the lock leaves that flow's lock held.
     */
    @Test
    public void refusedCustomButtonPressLeavesTheOtherFlowsLockHeld() {
        // The test backend is started before UIS builds the button.
        GdxTestSupport.start();
        CustomButton play = UIS.customButton(new Button.ButtonStyle(), new Actor(), lock, runs::incrementAndGet);
        play.setSize(10, 10);
        // Another flow holds the lock before the tap.
        lock.lock();
        tap(play);
        assertEquals(0, runs.get());
        assertTrue(lock.isLocked());
    }
}
