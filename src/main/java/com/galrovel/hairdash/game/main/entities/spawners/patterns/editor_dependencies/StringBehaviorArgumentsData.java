/*
 * Holds one behavior entry whose behavior is a plain, reassignable string rather than an enum
 * type, together with float arguments and an animation name that starts as DEFAULT. Arguments are
 * stored by reference, and setters return this for chaining.
 */
package com.galrovel.hairdash.game.main.entities.spawners.patterns.editor_dependencies;

import com.badlogic.gdx.utils.Array;

public class StringBehaviorArgumentsData implements BehaviorProvider {

    private String animation = "DEFAULT";
    private String behavior;
    private com.badlogic.gdx.utils.Array<Float> arguments;

    @Override
    public String behavior() {
        return behavior;
    }

    public StringBehaviorArgumentsData behavior(String behavior) {
        this.behavior = behavior;
        return this;
    }

    @Override
    public com.badlogic.gdx.utils.Array<Float> arguments() {
        return arguments;
    }

    public StringBehaviorArgumentsData arguments(com.badlogic.gdx.utils.Array<Float> arguments) {
        this.arguments = arguments;
        return this;
    }

    public StringBehaviorArgumentsData(String behavior, Array<Float> arguments) {
        this.behavior = behavior;
        this.arguments = arguments;
    }

    @Override
    public String animation() {
        return animation;
    }

    public StringBehaviorArgumentsData animation(String animation) {
        this.animation = animation;
        return this;
    }

    /**
     * Builds a fresh array holding the same argument values, so changes to the copy's list do not
     * reach this one. The behavior string and the animation are carried over as they are.
     */
    public StringBehaviorArgumentsData copy() {
        com.badlogic.gdx.utils.Array<Float> argumentsCopy = new com.badlogic.gdx.utils.Array<>(arguments.size);
        for (Float argument : arguments) {
            argumentsCopy.add(argument);
        }
        StringBehaviorArgumentsData stringBehaviorArgumentsData = new StringBehaviorArgumentsData(behavior, argumentsCopy);
        stringBehaviorArgumentsData.animation = animation;
        return stringBehaviorArgumentsData;
    }
}
