/*
 * Stand-in for the vivo ad SDK's AdParams, not the SDK: the request of a native express ad.
 */
package com.vivo.mobilead.unified.base;

public class AdParams {

    private final String posId;
    private final int nativeExpressWidth;

    private AdParams(Builder builder){
        posId = builder.posId;
        nativeExpressWidth = builder.nativeExpressWidth;
    }

    public String getPositionId(){
        return posId;
    }

    /** In dp. */
    public int getNativeExpressWidth(){
        return nativeExpressWidth;
    }

    public static class Builder {

        private final String posId;
        private int nativeExpressWidth = 0;

        public Builder(String posId){
            this.posId = posId;
        }

        // The placeholder plays no video, so the policy is taken and not kept.
        public Builder setVideoPolicy(int videoPolicy){
            return this;
        }

        public Builder setNativeExpressWidth(int width){
            nativeExpressWidth = width;
            return this;
        }

        public AdParams build(){
            return new AdParams(this);
        }
    }
}
