package app.database

import app.ui.adapters.ChargeAnimAdapter
import android.view.View
import android.widget.Toast
import com.calnonex.battery.charging.animation.ui.SelectAnimFragment
import com.calnonex.battery.charging.animation.wallpapers.WallDetailsFragment
import com.calnonex.battery.charging.animation.wallpapers.WallpaperListFragment
import descriptors.DescriptorBuilder
import descriptors.DescriptorImpl
import descriptors.DescriptorKinds
import encoding.TreeEncoder
import generated.GeneratedDescriptor
import generated.TripleElementsSerializer
import generated.TypeNameSerializer
import kotlin.jvm.internal.Ref
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonElement
import navigation.NavigationUtils
import serializers.AnnotatedSerializer
import serializers.PolymorphicBase
import shared.AnimLoaded
import shared.AnimPending
import shared.AnimState
import shared.DescriptorFactory
import sqlite.Database
import app.category.CategoryAdapter
import app.category.ErrorResult
import app.category.IdleState
import app.category.LoadingState
import app.category.SuccessResult
import walls.WallpaperListState
import app.category.WallpaperState
import walls.WallpapersFailed
import app.category.WallpapersLoaded

/**
 * One function object serves many callbacks. The kind selects the branch and fixes the types of
 * target and the argument; a wrong pairing throws ClassCastException. Any unlisted kind falls to
 * the collection branch.
 */
class UiCallbackDispatcher(val target: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when(kind) {
            0 -> {
                val db = p0 as Database
                val holder = target as DatabaseHolder
                holder.database = db
                return Unit
            }

            1 -> {
                val config = p0 as Config
                val loader = target as ConfigLoader
                return loader.load(config)
            }

            2 -> {
                var first = p0 as String
                val second = target as String
                val isBlank = first.isBlank()
                if (isBlank) {
                    // A blank input is replaced only by a longer target. With input " " and target
                    // "ab" the result is "ab"; with input "   " and target "ab" the input is kept.
                    if (first.length < second.length) {
                        first = second
                    }
                } else {
                    // Non-blank input gets the target as a prefix, so "cd" with target "ab" gives
                    // "abcd".
                    first = second + first
                }
                return first
            }

            3 -> {
                val animState = p0 as AnimState
                // A pending state changes nothing. Every branch returns Unit.
                return when (animState) {
                    is AnimPending -> Unit
                    is AnimLoaded -> {
                        val animList = animState.animations
                        val fragment = target as SelectAnimFragment
                        val adapter = ChargeAnimAdapter(
                            NavigationUtils.navController(fragment),
                            fragment.appCompatActivity,
                            animList
                        )
                        // A fresh adapter is built for each loaded state.
                        fragment.recyclerView.adapter = adapter
                    }
                }
            }

            4 -> {
                val wallpaperState = p0 as WallpaperState
                val wallDetailsFragment = target as WallDetailsFragment
                return when(wallpaperState) {
                    is LoadingState -> {
                        // The spinner is shown only while loading. Both success and error hide it.
                        wallDetailsFragment.loadingAnim.visibility = View.VISIBLE
                    }
                    is SuccessResult -> {
                        wallDetailsFragment.loadingAnim.visibility = View.GONE
                        val adapter = CategoryAdapter(
                            NavigationUtils.navController(wallDetailsFragment),
                            wallDetailsFragment.appCompatActivity,
                            wallpaperState.wallpapers,
                            "detail"
                        )
                        wallDetailsFragment.recyclerView.adapter = adapter
                    }
                    is ErrorResult -> {
                        wallDetailsFragment.loadingAnim.visibility = View.GONE
                        // An error only shows a toast and leaves the current adapter in place.
                        Toast.makeText(wallDetailsFragment.context, wallpaperState.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            5 -> {
                val wallpaperState = p0 as WallpaperListState
                val wallpaperListFragment = target as WallpaperListFragment
                return when(wallpaperState) {
                    is IdleState -> {
                        // The idle state hides the list behind the spinner. The loaded state
                        // reverses both.
                        wallpaperListFragment.loadingAnim.visibility = View.VISIBLE
                        wallpaperListFragment.recyclerView.visibility = View.GONE
                    }
                    is WallpapersLoaded -> {
                        wallpaperListFragment.loadingAnim.visibility = View.GONE
                        wallpaperListFragment.recyclerView.visibility = View.VISIBLE
                        val wallpapers = wallpaperState.wallpapers
                        val adapter = CategoryAdapter(
                            NavigationUtils.navController(wallpaperListFragment),
                            wallpaperListFragment.appCompatActivity,
                            wallpapers,
                            "list"
                        )
                        wallpaperListFragment.recyclerView.adapter = adapter
                        // Tells RecyclerView that item changes do not alter its own size, which
                        // lets it skip relayout.
                        wallpaperListFragment.recyclerView.setHasFixedSize(true)
                    }
                    is WallpapersFailed -> {
                        wallpaperListFragment.loadingAnim.visibility = View.GONE
                        Toast.makeText(wallpaperListFragment.context, wallpaperState.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            6 -> {
                val builder = p0 as DescriptorBuilder
                // The cast only checks the target's type. Annotations are always cleared here.
                target as AnnotatedSerializer
                builder.annotations = emptyList()
                return Unit
            }

            7 -> {
                val listBuilder = p0 as DescriptorBuilder
                DescriptorBuilder.element(listBuilder, "type", TypeNameSerializer.descriptor)
                val baseClass = (target as PolymorphicBase).baseClass as kotlin.jvm.internal.d_2
                // The value element's serial name wraps baseClass.f() in the Polymorphic<...>
                // form.
                val polymorphicKey = "kotlinx.serialization.Polymorphic<" + baseClass.f() + ">"
                val valueDescriptor = DescriptorFactory.build(
                    polymorphicKey,
                    DescriptorKinds.contextual,
                    emptyArray<SerialDescriptor>()
                )
                DescriptorBuilder.element(listBuilder, "value", valueDescriptor)
                listBuilder.annotations = emptyList()
                return Unit
            }

            8 -> {
                val index = p0 as Int
                val holder = target as DescriptorImpl
                // An index outside the element range throws. The output has the form "name:
                // serialName", for example "id: kotlin.Int".
                return "${holder.elementNames[index]}: ${holder.elementDescriptors[index].serialName}"
            }

            9 -> {
                val builder = p0 as DescriptorBuilder
                val serializer = target as AnnotatedSerializer

                val annotations = serializer.annotations as List<Annotation>
                builder.annotations = annotations
                return Unit
            }

            10 -> {
                val index = p0 as Int
                val descriptor = target as GeneratedDescriptor
                val name = descriptor.elementNames[index]
                val value = descriptor.getElementDescriptor(index)
                return "$name: ${value.serialName}"
            }

            11 -> {
                val builder = p0 as DescriptorBuilder
                val serializer = target as TripleElementsSerializer
                DescriptorBuilder.element(builder, "first", serializer.first.descriptor)
                DescriptorBuilder.element(builder, "second", serializer.second.descriptor)
                DescriptorBuilder.element(builder, "third", serializer.third.descriptor)
                return Unit
            }

            12 -> {
                val element = p0 as JsonElement
                val encoder = target as TreeEncoder
                // The element is stored under the most recent tag.
                val key = encoder.tagStack.last() as String
                encoder.putElement(key, element)
                return Unit
            }

            13 -> {
                val jsonElement = p0 as JsonElement
                val objectRef = target as Ref.ObjectRef<JsonElement>
                // Hands the element back to the caller through the shared reference.
                objectRef.element = jsonElement
                return Unit
            }

            14 -> {
                val projection = p0 as KTypeProjection
                target as kotlin.jvm.internal.x_2
                // A null variance marks a star projection.
                val variance = projection.variance ?: return "*"
                val typeObj = projection.type
                // Types of class x_2 render through d(true); any other type uses toString.
                val typeStr = (typeObj as? kotlin.jvm.internal.x_2)?.d(true) ?: typeObj.toString()
                return when (variance) {
                    KVariance.INVARIANT -> typeStr
                    // For example, IN with type String gives "in String".
                    KVariance.IN -> "in $typeStr"
                    KVariance.OUT -> "out $typeStr"
                }
            }

            else -> {
                // A collection that contains itself prints a placeholder instead of recursing
                // without end.
                return if (p0 === target as AbstractCollection<*>) "(this Collection)" else p0.toString()
            }
        }
    }

}
