/*
 * Packages one shop-result callback: the constructor stores the view and eight further arguments,
 * and accept hands them on unchanged to PowerUpShopView.handleShopResult, together with its own
 * argument as a Boolean.
 */
package com.galrovel.hairdash.game.main.entities.game_modes;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.galrovel.hairdash.utilities.BiConsumer;
import com.galrovel.hairdash.utilities.Consumer;
import com.galrovel.hairdash.utilities.Function;
import com.galrovel.hairdash.utilities.Supplier;
import com.galrovel.hairdash.utilities.security.Lock;

public final class ShopCreatedConsumer implements Consumer {

  private final PowerUpShopView view;
  private final int[] values;
  private final PowerUpShopController.ShopParameter parameter;
  private final Lock lock;
  private final Function function;
  private final BiConsumer consumer;
  private final Cell cell;
  private final Supplier supplier;
  private final BiConsumer callback;

  /**
   * No argument is checked; each one is kept as given until accept runs.
   */
  public ShopCreatedConsumer(final PowerUpShopView view, final int[] values,
      final PowerUpShopController.ShopParameter parameter, final Lock lock, final Function function,
      final BiConsumer consumer, final Cell cell, final Supplier supplier,
      final BiConsumer callback) {
    this.view = view;
    this.values = values;
    this.parameter = parameter;
    this.lock = lock;
    this.function = function;
    this.consumer = consumer;
    this.cell = cell;
    this.supplier = supplier;
    this.callback = callback;
  }

  /**
   * The incoming value is cast to Boolean, so any non-Boolean throws ClassCastException here,
   * while null passes through as a null Boolean.
   */
  @Override
  public final void accept(final Object param) {
    view.handleShopResult(values, parameter, lock, function, consumer, cell, supplier, callback, (Boolean) param);
  }
}
