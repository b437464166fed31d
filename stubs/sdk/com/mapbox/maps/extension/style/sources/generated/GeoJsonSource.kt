// Stand-in for Mapbox Maps v10's GeoJsonSource and its geoJsonSource DSL: keeps the features.
package com.mapbox.maps.extension.style.sources.generated

import com.mapbox.geojson.FeatureCollection
import com.mapbox.maps.extension.style.sources.Source

/**
 * Holds only a feature collection, the last one given; the real source also takes URLs and raw
 * GeoJSON strings.
 */
class GeoJsonSource private constructor(sourceId: String) : Source(sourceId) {
    var data: FeatureCollection? = null
        private set

    fun featureCollection(value: FeatureCollection) = apply { data = value }

    class Builder(val sourceId: String) {
        private var data: FeatureCollection? = null

        fun featureCollection(value: FeatureCollection) = apply { data = value }

        fun build() = GeoJsonSource(sourceId).also { source -> data?.let { source.featureCollection(it) } }
    }
}

fun geoJsonSource(id: String, block: GeoJsonSource.Builder.() -> Unit = {}): GeoJsonSource =
    GeoJsonSource.Builder(id).apply(block).build()
