package com.seltaro.wordslinger.model;

import com.seltaro.billing.GameController;

/**
 * Ends a hint purchase: a paid one is consumed and its hints awarded, and the callback hears
 * whether hints were added.
 */
public class HintRequestHandler implements GameController.PurchaseListener {
    public static final int HINTS_PER_PURCHASE = 10;

    private final GameController controller;
    private final ScoreAwarder awarder;
    private final BoolCallback callback;

    public HintRequestHandler(GameController controller, ScoreAwarder awarder, BoolCallback callback) {
        this.controller = controller;
        this.awarder = awarder;
        this.callback = callback;
    }

    @Override
    public void onPurchaseFinished(boolean paid, String sku) {
        if (paid) {
            controller.consume(sku);
            boolean added = awarder.accepts(HINTS_PER_PURCHASE);
            callback.onResult(added);
        } else {
            callback.onResult(false);
        }
    }
}
