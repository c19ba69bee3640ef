package com.galvera.Galvera.communication;

import android.content.Intent;
import android.os.Bundle;

// Hears the result of the SDK's view when it closes
public interface ax {

	void a(int resultCode, Intent data, Bundle extras);
}
