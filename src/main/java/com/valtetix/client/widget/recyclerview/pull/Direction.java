/*
 * Lists the four directions in which an edge item can be pulled.
 */
package com.valtetix.client.widget.recyclerview.pull;

/**
 * 滚动方向
 */
public enum  Direction {

    LEFT,RIGHT,DOWN,UP;

}
