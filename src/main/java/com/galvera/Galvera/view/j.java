/*
 * Enum of two plain constants, AUTH and ADD_CONNECTION, with no fields.
 */
package com.galvera.Galvera.view;

public enum j {
	AUTH, ADD_CONNECTION
}
