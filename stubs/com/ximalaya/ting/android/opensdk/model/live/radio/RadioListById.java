/* Replacement for the Ximalaya open SDK (written from its callers in this app): the radios that a radio request answers. */
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class RadioListById {
    private final List<Radio> radios;

    public RadioListById(List<Radio> radios) {
        this.radios = radios;
    }

    public List<Radio> getRadios() {
        return radios;
    }
}
