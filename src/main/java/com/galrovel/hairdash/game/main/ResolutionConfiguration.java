/*
 * Mutable holder of two height differences and a notch size, all zero by default, with fluent
 * Lombok accessors.
 */
package com.galrovel.hairdash.game.main;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(fluent = true)
public class ResolutionConfiguration {

    float virtualHighResHeightDifference = 0.f;
    float virtualLowResHeightDifference = 0.f;
    float notchSize = 0.f;

}
