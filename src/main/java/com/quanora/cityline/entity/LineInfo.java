/*
 * Response wrapper whose scheduleQueryVos list holds the line's BanciInfo shifts.
 */
package com.quanora.cityline.entity;

import java.util.List;

/**
 * An intercity line with its shifts on one day.
 */
public class LineInfo {
    public List<BanciInfo> scheduleQueryVos;
}
