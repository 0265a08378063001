/*
 * An abstract serializable base that makes each concrete subclass supply its own toString.
 */
package com.zalvoza.com.patient.Models;

import java.io.Serializable;

public abstract class ResponseBaseEntity implements Serializable {
    @Override
    public abstract String toString();
}
