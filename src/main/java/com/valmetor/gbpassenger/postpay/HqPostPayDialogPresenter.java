package com.valmetor.gbpassenger.postpay;

import androidx.annotation.NonNull;

/**
 * The bottom-sheet pay dialog's presenter: the same load-and-pay flow as the pay screen.
 */
public class HqPostPayDialogPresenter extends PostPayNewPresenter {

    public HqPostPayDialogPresenter(@NonNull PostPayNewContract.PostPayNewView view) {
        super(view);
    }
}
