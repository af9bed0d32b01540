package com.lanvalia.app.ui.screens
