package com.lanvalia.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class LanvaliaApplication : Application()
