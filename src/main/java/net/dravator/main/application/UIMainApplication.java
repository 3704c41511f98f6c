package net.dravator.main.application;

import net.dravator.temp.application.UIApplication;

public class UIMainApplication extends UIApplication {
}
