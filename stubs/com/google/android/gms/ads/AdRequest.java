/*
 * Stand-in for the mobile ads SDK's request: ads are a service this project doesn't rebuild,
 * so no targeting set here goes anywhere.
 */
package com.google.android.gms.ads;

import java.util.Date;

public class AdRequest {

    public static class Builder {

        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
