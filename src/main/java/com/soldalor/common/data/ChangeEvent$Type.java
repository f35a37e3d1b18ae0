package com.soldalor.common.data;
