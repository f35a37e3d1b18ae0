package com.soldalor.common.data;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

public enum Vendor {
    SINA, ALI, DOUBAN, QQ, RENREN;

    /**
     * Only QQ and SINA have a recommend source. ALI, DOUBAN and RENREN get null, as does any
     * unmapped source in reverse.
     */
    private static final BiMap<Vendor, RecommendSource> mapVendorRecommend = ImmutableBiMap.of(
            Vendor.QQ, RecommendSource.QQ, Vendor.SINA, RecommendSource.SINA);

    /**
     * The inverse is built once.
     */
    private static final BiMap<RecommendSource, Vendor> mapVendorRecommendInverse = mapVendorRecommend
            .inverse();

    /**
     * Convert a recommend source to its vendor. It may be null.
     */
    public static Vendor fromRecommendSource(RecommendSource recommendSource) {
        return mapVendorRecommendInverse.get(recommendSource);
    }

    /**
     * Convert this vendor to recommend source. It may be null.
     */
    public static RecommendSource toRecommendSource(Vendor vendor) {
        return mapVendorRecommend.get(vendor);
    }

    public final RecommendSource getRecommendSource() {
        return mapVendorRecommend.get(this);
    }
}
