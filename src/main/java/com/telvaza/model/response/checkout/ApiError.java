package com.telvaza.model.response.checkout;

import java.io.Serializable;

// Placeholder for the "error" payload; no fields are mapped.
public class ApiError implements Serializable {
}
