/*
 * Response wrapper around the list of ZcBusiness entries for one company.
 */
package com.quanora.cityline.entity;

import java.util.List;

/**
 * Businesses open for a company.
 */
public class BusinessResult {
    public List<ZcBusiness> companyBusinessVos;
}
