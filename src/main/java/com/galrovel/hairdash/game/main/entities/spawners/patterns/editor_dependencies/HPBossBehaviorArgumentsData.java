/*
 * Holds one boss behavior entry for the editor: a typed behavior, its float arguments and an
 * animation name that starts as DEFAULT. behavior() returns the type's enum name, while
 * typedBehavior gives the type itself, which the editor uses for naming and colouring. The
 * arguments array is stored by reference and edited in place. Setters return this so calls can be
 * chained.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.utils.Array;
import com.galrovel.hairdash.game.main.entities.boss_components.boss_swift.BossBehaviors;

public class HPBossBehaviorArgumentsData implements BehaviorProvider {

    private String animation = "DEFAULT";
    private final BossBehaviors.BossBehaviorType behavior;
    private com.badlogic.gdx.utils.Array<Float> arguments;

    @Override
    public com.badlogic.gdx.utils.Array<Float> arguments() {
        return arguments;
    }

    public HPBossBehaviorArgumentsData arguments(com.badlogic.gdx.utils.Array<Float> arguments) {
        this.arguments = arguments;
        return this;
    }

    public HPBossBehaviorArgumentsData(BossBehaviors.BossBehaviorType behavior, Array<Float> arguments) {
        this.behavior = behavior;
        this.arguments = arguments;
    }

    @Override
    public String animation() {
        return animation;
    }

    public HPBossBehaviorArgumentsData animation(String animation) {
        this.animation = animation;
        return this;
    }

    @Override
    public String behavior() {
        return behavior.name();
    }

    public BossBehaviors.BossBehaviorType typedBehavior() {
        return behavior;
    }

    /**
     * Copies the argument values into a new array and carries the animation over, so editing the
     * copy leaves this entry unchanged. The behavior type, an enum constant, is shared.
     */
    public HPBossBehaviorArgumentsData copy() {
        com.badlogic.gdx.utils.Array<Float> argumentsCopy = new com.badlogic.gdx.utils.Array<>(arguments.size);
        for (Float argument : arguments) {
            argumentsCopy.add(argument);
        }
        HPBossBehaviorArgumentsData hpBossBehaviorArgumentsData = new HPBossBehaviorArgumentsData(behavior, argumentsCopy);
        hpBossBehaviorArgumentsData.animation = animation;
        return hpBossBehaviorArgumentsData;
    }
}
