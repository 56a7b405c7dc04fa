/*
 * Carries just the chosen company's info; subscribers read companyInfo directly.
 */
package com.evterel.common.entity;

import com.evterel.component.entity.CompanyInfo;

/** Posted on the EventBus after the user picked another service area. */
public class RegionChangeEvent {
    public CompanyInfo companyInfo;

    public RegionChangeEvent(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }
}
