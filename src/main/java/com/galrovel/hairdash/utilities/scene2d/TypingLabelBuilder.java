/*
 * Builds a TypingLabel by appending text and effect tags to one markup string in call order. Each
 * effect method opens a tag, and its matching clear method closes it. Speed, size and font are
 * stored separately and used only in build, which puts the speed tag before all content. Text
 * given with a callback gets a numbered event tag, and build attaches a listener that runs the
 * matching Runnable when typing reaches that tag.
 */
package com.galrovel.hairdash.utilities.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.rafaskoberg.gdx.typinglabel.TypingAdapter;
import com.rafaskoberg.gdx.typinglabel.TypingLabel;

import java.util.HashMap;
import java.util.Map;

public class TypingLabelBuilder {

    private final StringBuilder sb = new StringBuilder();
    private final Map<String, Runnable> events = new HashMap<>();
    /**
     * Counter for event names; the pre-increment makes the first one event1.
     */
    private int lastEventNb = 0;
    /**
     * Kept apart from the markup so a later speed call replaces this tag instead of adding
     * another.
     */
    private String speed = "{SPEED=100}";
    private int size = 13;
    /**
     * Null means build uses its default font name.
     */
    private String bypassedFont = null;

    private TypingLabelBuilder() {

    }

    public static TypingLabelBuilder of() {
        return new TypingLabelBuilder();
    }
    public TypingLabelBuilder bypassFont(String fontName) {
        bypassedFont = fontName;
        return this;
    }
    public TypingLabelBuilder size(int size) {
        this.size = size;
        return this;
    }

    /**
     * Returns this without using fontName; only bypassFont changes the font.
     */
    public TypingLabelBuilder font(String fontName) {
        return this;
    }

    public TypingLabelBuilder var(String varName){
        sb.append("{VAR=").append(varName).append("}");
        return this;
    }

    public TypingLabelBuilder reset() {
        sb.append("{RESET}");
        return this;
    }

    public TypingLabelBuilder wait(float durationSecs) {
        sb.append("{WAIT=").append(durationSecs).append("}");
        return this;
    }

    public TypingLabelBuilder waveClear() {
        sb.append("{ENDWAVE}");
        return this;
    }

    public TypingLabelBuilder wave() {
        wave(0.33f, 15f, 0.5f, -1f);
        return this;
    }

    public TypingLabelBuilder wave(float offset, float scale, float speed) {
        wave(offset, scale, speed, -1f);
        return this;
    }

    /**
     * Writes offset, scale and speed separated by semicolons, and the trailing semicolon always
     * stays; duration is added only when it is positive, so wave() yields {WAVE=0.33;15.0;0.5;}.
     */
    public TypingLabelBuilder wave(float offset, float scale, float speed, float duration) {
        sb.append("{WAVE=")
                .append(offset).append(";")
                .append(scale).append(";")
                .append(speed).append(";");
        if(duration > 0)
            sb.append(duration);
        sb.append("}");
        return this;
    }

    public TypingLabelBuilder shakeClear() {
        sb.append("{ENDSHAKE}");
        return this;
    }

    public TypingLabelBuilder shake() {
        shake(0.8f, 0.5f, -1f);
        return this;
    }

    public TypingLabelBuilder shake(float strength, float speed) {
        shake(strength, speed, -1f);
        return this;
    }

    /**
     * Same layout as wave with two values, so shake() yields {SHAKE=0.8;0.5;}.
     */
    public TypingLabelBuilder shake(float strength, float speed, float duration) {
        sb.append("{SHAKE=")
                .append(strength).append(";")
                .append(speed).append(";");
        if(duration > 0)
            sb.append(duration);
        sb.append("}");
        return this;
    }

    public TypingLabelBuilder jumpClear() {
        sb.append("{ENDJUMP}");
        return this;
    }

    public TypingLabelBuilder jump() {
        jump(1.33f, 50f, 1f, -1f);
        return this;
    }

    /**
     * A low, fast jump with height 0.15, factor 4 and speed 2, and no duration.
     */
    public TypingLabelBuilder jumpWave() {
        jump(0.15f, 4f, 2f);
        return this;
    }

    public TypingLabelBuilder jump(float height, float factor, float speed) {
        jump(height, factor, speed, -1f);
        return this;
    }

    public TypingLabelBuilder jump(float height, float factor, float speed, float duration) {
        sb.append("{JUMP=")
                .append(height).append(";")
                .append(factor).append(";")
                .append(speed).append(";");
        if(duration > 0)
            sb.append(duration);
        sb.append("}");
        return this;
    }

    /**
     * Clamps to the range 0 to 100, so speed(150) yields {SPEED=100.0}; the default tag has no
     * decimal part.
     */
    public TypingLabelBuilder speed(float charactersPerMinute) {
        speed = "{SPEED=" + MathUtils.clamp(charactersPerMinute, 0f, 100f) + "}";
        return this;
    }

    public TypingLabelBuilder colorClear() {
        sb.append("{CLEARCOLOR}");
        return this;
    }
    public TypingLabelBuilder color(Color color) {
        // Tag holds the color's hex string in upper case, after a # sign.
        sb.append("{COLOR=#").append(ColorUtils.asHexString(color).toUpperCase()).append("}");
        return this;
    }

    /**
     * The event tag comes after the text, so it is reached once that text has been typed.
     */
    public TypingLabelBuilder text(String text, Runnable event) {
        final String eventName = "event" + (++lastEventNb);
        sb
                .append(text)
                .append("{EVENT=").append(eventName).append("}");
        events.put(eventName, event);
        return this;
    }

    public TypingLabelBuilder text(String text) {
        sb.append(text);
        return this;
    }

    public TypingLabel build() {
        String fontToUse = bypassedFont != null ? bypassedFont : "COMSPOT_BLACK_70";
        TypingLabel tl = Layouts.typingText(speed + sb.toString(), size, fontToUse);

        tl.setTypingListener(new TypingAdapter() {
            @Override
            public void event(String event) {
                // Event names with no registered Runnable, such as ones written into raw text, are
                // ignored.
                if(events.containsKey(event))
                    events.get(event).run();
            }
        });
        return tl;
    }
}
