package com.dallavan.pool.ui.composable
