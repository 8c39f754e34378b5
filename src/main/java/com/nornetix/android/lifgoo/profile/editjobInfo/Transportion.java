package com.nornetix.android.lifgoo.profile.editjobInfo;

/**
 * The means of transport the guide offers, ticked like the services.
 */
public class Transportion extends Service {
    {
        field = "transportation";
        title = "Transportation";
        labels = new String[]{"Train", "City Tours", "Boat", "Car", "Motobike", "Bikecycle"};
    }
}
