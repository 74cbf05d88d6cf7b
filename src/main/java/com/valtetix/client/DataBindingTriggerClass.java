package com.valtetix.client;

/**
 * Marker class for data binding.
 */
public class DataBindingTriggerClass {}
