/*
 * Shows a row of panels high above the bottom of the screen, one per active power-up ID. Each
 * panel stacks the power-up's icon and an animated points counter over a half-transparent dark
 * strip. An EnumMap links each ID to its panel, so callers add, score and remove panels by ID
 * alone. Each panel sits in a 450-wide container inside the horizontal row.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.galrovel.hairdash.game.main.entities.player.passive_powerups.PowerUpComponent;
import com.galrovel.hairdash.utilities.Utility;
import com.galrovel.hairdash.utilities.scene2d.IncrementalCounterHd;
import com.galrovel.hairdash.utilities.scene2d.Layouts;
import com.galrovel.hairdash.utilities.scene2d.NonOpaqueResizable;
import com.galrovel.hairdash.utilities.scene2d.UIS;

import java.util.EnumMap;

public class PowerUpPointsResizable extends NonOpaqueResizable {
    private final EnumMap<PowerUpComponent.PowerUpID, PowerUpPointsGroup> pointsGroups = new EnumMap<>(PowerUpComponent.PowerUpID.class);
    private final HorizontalGroup slots;

    public PowerUpPointsResizable() {
        slots = new HorizontalGroup().grow().space(10f);

        Table table = new Table();
        table.bottom().setFillParent(true);

        table.add(slots).bottom().padBottom(900);

        addActor(table);
    }

    public void addPowerUp(PowerUpComponent.PowerUpID id, Actor icon) {
        PowerUpPointsGroup powerUpPointsGroup = new PowerUpPointsGroup(icon);
        if (pointsGroups.containsKey(id)) {
            // Re-adding an ID removes the previous panel's container right away, so each ID shows
            // at most one panel; the new group was already built above.
            pointsGroups.get(id).getParent().remove();
        }

        pointsGroups.put(id, powerUpPointsGroup);
        slots.addActor(Layouts.container(powerUpPointsGroup).fill().width(450));
    }

    public void removePowerUp(PowerUpComponent.PowerUpID id) {
        // Requires the ID to be present. The map entry goes immediately, so later addPoints calls
        // for it are rejected, but the panel itself lingers for 1 s before its container is
        // detached.
        pointsGroups.get(id).selfDestruct();
        pointsGroups.remove(id);
    }

    public void addPoints(PowerUpComponent.PowerUpID id, int points) {
        if (!pointsGroups.containsKey(id)) {
            // Missing IDs are logged rather than thrown. The map's contents print through each
            // panel's toString.
            System.err.println("NO " + id + " IN THE POINTS GROUPS : " + pointsGroups);
            return;
        }

        pointsGroups.get(id).updatePoints(points);
    }


    private static class PowerUpPointsGroup extends Stack {
        private final IncrementalCounterHd pointsLabel = new IncrementalCounterHd(null, "+", " pts",
                Color.GOLD, Color.WHITE, Utility.nullConsumer());

        private int points;

        @Override
        public String toString() {
            return "PowerUpPointsResizable.PowerUpPointsGroup(pointsLabel=" + pointsLabel + ", points=" + points + ")";
        }

        private PowerUpPointsGroup(Actor icon) {
            pointsLabel.setStartValue(0).setDuration(0.1f);
            HorizontalGroup iconWithPoints = new HorizontalGroup();
            iconWithPoints.addActor(Layouts.scaleSize(icon, 0.7f));

            VerticalGroup group = new VerticalGroup().space(-10);
            group.addActor(iconWithPoints);
            group.addActor(pointsLabel);

            Actor darkStrip = UIS.darkBkg();
            darkStrip.getColor().a = 0.5f;

            add(darkStrip);
            add(Layouts.container(group).padBottom(20));
        }

        private void updatePoints(int points) {
            // finish() settles any running count before the next one starts. With a total of 30
            // and 20 new points, the label counts from 30 to 50 over 0.1 s, and the total becomes
            // 50.
            pointsLabel.finish();
            pointsLabel.setStartValue(this.points);
            this.points += points;
            pointsLabel.setEndValue(this.points);
            pointsLabel.start();
        }

        private void selfDestruct() {
            addAction(Actions.sequence(
                    Actions.delay(1),
                    Actions.run(() -> getParent().remove())));
        }
    }
}
